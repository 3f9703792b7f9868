/*
 * MVP contract for the MStar photo tab. The Model returns either the parsed Config.cgi file list
 * or a raw text reply. The presenter loads the first page, fetches further pages with
 * loadMoreFiles, and runs batch download and delete on the adapter's rows. Results reach the
 * listener as lists of MstarCameraDevice.
 */
package cn.com.jalnenor.azdome.contract.cam.mstar.files;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import java.util.List;

import cn.com.jalnenor.azdome.adapter.mstar.MstarPhotoAdapter;
import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarCamBean;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;
import cn.com.library.base.BasePresenter;
import io.reactivex.Observable;

/**
 * MStar camera photo tab: paged file list, batch download and delete.
 */
public interface DashCameraContract {

    interface Model {
        /**
         * Same five-argument shape as CameraApi.mStarCam, whose order is property, format, action,
         * offset, count.
         */
        Observable<MStarCamBean> requestMStarCam(String cmd, String par, String action, int offset, int count);

        /**
         * Two strings and a raw text reply, matching the shape of CameraApi.mStarText.
         */
        Observable<String> requestMStarText(String cmd, String par);
    }

    interface DashCameraItemListener {
        void showDevices(List<MstarCameraDevice> devices);

        void prependDevices(List<MstarCameraDevice> devices);

        void showError();

        void finishLoadMoreAnimation();

        void onRequestFinished();
    }

    abstract class DashCameraPresenter extends BasePresenter<Model, DashCameraItemListener> {
        public abstract void loadFileList();

        public abstract void loadMoreFiles(int page);

        public abstract void downloadFiles(FragmentManager fm, MstarPhotoAdapter adapter);

        public abstract void deleteFiles(MstarPhotoAdapter adapter, Activity activity);
    }
}
