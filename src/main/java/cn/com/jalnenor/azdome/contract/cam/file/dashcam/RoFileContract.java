/*
 * MVP contract for the Nova Ro/Emergency tab. Its Model has only the file list request, and the
 * presenter shows, refreshes and downloads files, reporting through the ViewCallback. The
 * ViewCallback has no default methods, so implementations must provide all four.
 */
package cn.com.jalnenor.azdome.contract.cam.file.dashcam;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import java.util.List;

import cn.com.jalnenor.azdome.adapter.cam.RoFileAdapter;
import cn.com.jalnenor.azdome.constant.DashCamFile;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamFileBean;
import cn.com.library.base.BasePresenter;
import io.reactivex.Observable;

/**
 * Nova camera Ro/Emergency tab: locked files and their download.
 */
public interface RoFileContract {

    interface Model {
        Observable<CamFileBean> requestFileList(int custom, int cmd);
    }

    interface ViewCallback {
        void onFilesLoaded(List<DashCamFile> files);

        void onFilesRefreshed(List<DashCamFile> files);

        void onLoadError();

        void onFilesChanged();
    }

    abstract class RoFileContractPresenter extends BasePresenter<Model, ViewCallback> {
        public abstract void showRoFiles();

        public abstract void refreshFiles(Context context);

        /**
         * Messages go to the presenter here, whereas the other Nova contracts put showMessage on
         * the view.
         */
        public abstract void onMessage(String message);

        public abstract void downloadFiles(FragmentManager fm, RoFileAdapter adapter);
    }
}
