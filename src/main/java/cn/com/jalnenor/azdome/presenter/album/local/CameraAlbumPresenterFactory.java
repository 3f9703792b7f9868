/*
 * Photo tab presenter. It scans the local Photo folder through LocalFilePresenters.load and
 * delivers the result either as a first load or as a refresh.
 */
package cn.com.jalnenor.azdome.presenter.album.local;

import cn.com.jalnenor.azdome.contract.album.local.CameraAlbumContract;
import cn.com.jalnenor.azdome.model.album.list.CameraAlbumModel;

/**
 * Local album photo tab (LocalFolders.ROOT + Photo/).
 */
public class CameraAlbumPresenterFactory extends CameraAlbumContract.CameraAlbumPresenter {

    /**
     * Each call returns a new presenter.
     */
    public static CameraAlbumPresenterFactory newInstance() {
        return new CameraAlbumPresenterFactory();
    }

    @Override
    public Object createModel() {
        return CameraAlbumModel.create();
    }

    @Override
    public void loadFiles() {
        // video false selects the photo extensions and skips the duration lookup, so each entry's
        // duration is 0.
        LocalFilePresenters.load(LocalFolders.ROOT + "Photo/", false, mRxManager, files -> mView.showLocalFiles(files));
    }

    @Override
    public void refreshFiles() {
        // It runs the same scan as loadFiles but reports through the view's refresh callback.
        LocalFilePresenters.load(LocalFolders.ROOT + "Photo/", false, mRxManager, files -> mView.onRefreshFiles(files));
    }
}
