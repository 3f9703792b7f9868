/*
 * MVP contract for the MStar emergency tab, shaped like the photo tab except that the Model has
 * only the paged list call and no text request. The presenter loads the first page, fetches
 * further pages, and downloads or deletes through MstarPhotoAdapter, the same adapter type the
 * photo tab uses. The listener receives device lists, errors and end-of-request signals.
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
 * MStar camera emergency tab: paged file list of the locked folder and its download.
 */
public interface DashEmerContract {

    interface Model {
        Observable<MStarCamBean> requestMStarCam(String cmd, String par, String action, int offset, int count);
    }

    interface DashEmerItemListener {
        void showDevices(List<MstarCameraDevice> devices);

        void prependDevices(List<MstarCameraDevice> devices);

        void showError();

        void finishLoadMoreAnimation();

        void onRequestFinished();
    }

    abstract class DashEmerPresenter extends BasePresenter<Model, DashEmerItemListener> {
        public abstract void loadFileList();

        public abstract void loadMoreFiles(int page);

        public abstract void downloadFiles(FragmentManager fm, MstarPhotoAdapter adapter);

        /**
         * Besides the adapter, delete needs an Activity, as it does on the photo tab.
         */
        public abstract void deleteFiles(MstarPhotoAdapter adapter, Activity activity);
    }
}
