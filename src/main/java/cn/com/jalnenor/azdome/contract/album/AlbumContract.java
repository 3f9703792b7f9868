/*
 * MVP contract for the album root. It declares the presenter's loadTabs, the Model's
 * getAlbumTitles and the view's showTabs, which implementations connect to fill the tabs.
 */
package cn.com.jalnenor.azdome.contract.album;

import cn.com.library.base.BasePresenter;

/**
 * Album root: the tab titles.
 */
public interface AlbumContract {

    interface Model {
        String[] getAlbumTitles();
    }

    interface AlbumView {
        void showTabs(String[] titles);
    }

    abstract class AlbumPresenter extends BasePresenter<Model, AlbumView> {
        public abstract void loadTabs();
    }
}
