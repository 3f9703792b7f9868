/*
 * MVP contract for the local video tab, shaped like the emergency tab: load, reload and one
 * showFiles callback.
 */
package cn.com.jalnenor.azdome.contract.album.local;

import java.util.List;

import cn.com.jalnenor.azdome.constant.DashCamFileLocal;
import cn.com.library.base.Presenter;

/**
 * Local album video tab: movies downloaded from the camera.
 */
public interface LocalFileContract {

    interface Model {
    }

    interface LocalFileView {
        void showFiles(List<DashCamFileLocal> files);
    }

    abstract class LocalFilePresenter extends Presenter<Model, LocalFileView> {
        public abstract void loadFiles();

        public abstract void reloadFiles();

        /**
         * Starting the presenter triggers a full load; a subclass that overrides onStart must call
         * loadFiles itself, or the list is never filled.
         */
        public void onStart() { loadFiles(); }
    }
}
