/*
 * Album root presenter. It creates the title model and passes the titles to the view as tab
 * labels.
 */
package cn.com.jalnenor.azdome.presenter.album;

import cn.com.jalnenor.azdome.contract.album.AlbumContract;
import cn.com.jalnenor.azdome.model.album.AlbumTitleProvider;

/**
 * Album root: hands the tab titles to the view.
 */
public class AlbumPresenterFactory extends AlbumContract.AlbumPresenter {

    /**
     * Each call returns a new presenter.
     */
    public static AlbumPresenterFactory newInstance() {
        return new AlbumPresenterFactory();
    }

    @Override
    public Object createModel() {
        return AlbumTitleProvider.create();
    }

    @Override
    public void loadTabs() {
        // The array goes to the view unchanged, in the same order.
        mView.showTabs(mModel.getAlbumTitles());
    }
}
