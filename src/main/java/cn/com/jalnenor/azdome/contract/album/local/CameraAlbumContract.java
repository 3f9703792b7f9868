/*
 * MVP contract for the local photo tab, built on Presenter rather than BasePresenter. The view has
 * separate callbacks for the first load and for a refresh, and the Model declares no methods.
 */
package cn.com.jalnenor.azdome.contract.album.local;

import java.util.List;

import cn.com.jalnenor.azdome.constant.DashCamFileLocal;
import cn.com.library.base.Presenter;

/**
 * Local album photo tab: photos downloaded from the camera.
 */
public interface CameraAlbumContract {

    interface Model {
    }

    interface CameraAlbumView {
        void showLocalFiles(List<DashCamFileLocal> files);

        void onRefreshFiles(List<DashCamFileLocal> files);
    }

    abstract class CameraAlbumPresenter extends Presenter<Model, CameraAlbumView> {
        public abstract void loadFiles();

        public abstract void refreshFiles();

        /**
         * Reloading is the same as refreshFiles, so implementations only need to provide loadFiles
         * and refreshFiles.
         */
        public void reloadFiles() { refreshFiles(); }
    }
}
