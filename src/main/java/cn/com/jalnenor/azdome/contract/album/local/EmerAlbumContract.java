/*
 * MVP contract for the local emergency video tab: the presenter loads or reloads the file list and
 * hands it to a single showFiles callback, and the Model is empty.
 */
package cn.com.jalnenor.azdome.contract.album.local;

import java.util.List;

import cn.com.jalnenor.azdome.constant.DashCamFileLocal;
import cn.com.library.base.Presenter;

/**
 * Local album emergency tab: Ro/emergency videos downloaded from the camera.
 */
public interface EmerAlbumContract {

    interface Model {
    }

    interface EmerAlbumView {
        /**
         * The only view callback, so results of both load and reload arrive here.
         */
        void showFiles(List<DashCamFileLocal> files);
    }

    abstract class EmerAlbumPresenter extends Presenter<Model, EmerAlbumView> {
        public abstract void loadFiles();

        public abstract void reloadFiles();
    }
}
