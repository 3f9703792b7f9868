/*
 * Declares the MStar camera video tab. The model asks the camera for a paged MStarCamBean listing
 * or for a plain text reply. The view has separate calls to replace or extend the shown files,
 * plus start, complete and error signals. The presenter base adds a first-page load, a page load
 * by number, and batch download and delete through MstarPhotoAdapter.
 */
package cn.com.jalnenor.azdome.contract.setting.mstar.file;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import java.util.List;

import cn.com.jalnenor.azdome.adapter.mstar.MstarPhotoAdapter;
import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarCamBean;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;
import cn.com.library.base.BasePresenter;
import io.reactivex.Observable;

/**
 * MStar camera video tab: paged file list, batch download and delete.
 */
public interface CameraContract {

    interface Model {
        /**
         * It takes an offset and a count, so one call returns one page of the file listing.
         */
        Observable<MStarCamBean> requestMStarCam(String cmd, String par, String action, int offset, int count);

        /**
         * It is used for commands whose reply is text rather than a file listing.
         */
        Observable<String> requestMStarText(String cmd, String par);
    }

    interface View {
        /**
         * This replaces the shown list.
         */
        void showFiles(List<MstarCameraDevice> devices);

        /**
         * This receives a further batch of files for the current list.
         */
        void addFiles(List<MstarCameraDevice> devices);

        void onLoadStart();

        void onLoadComplete();

        void showError();
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        public abstract void getFileList();

        public abstract void getMoreFileList(int page);

        public abstract void downloadFiles(FragmentManager fm, MstarPhotoAdapter adapter);

        public abstract void deleteFiles(MstarPhotoAdapter adapter, Activity activity);
    }
}
