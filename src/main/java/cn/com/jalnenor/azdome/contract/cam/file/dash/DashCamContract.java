/*
 * MVP contract for the Nova movie tab. The Model wraps the Nova file list and command requests and
 * returns their Observables. The presenter lists, reloads, downloads and deletes files, and
 * results reach the View through its callbacks. Batch download and delete take the list adapter as
 * an argument.
 */
package cn.com.jalnenor.azdome.contract.cam.file.dash;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import java.util.List;

import cn.com.jalnenor.azdome.adapter.DashCamAdapter;
import cn.com.jalnenor.azdome.constant.DashCamFile;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamFileBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.library.base.BasePresenter;
import cn.com.library.util.ToastUtil;
import io.reactivex.Observable;

/**
 * Nova camera movie tab: Movie/Video files, batch download and delete.
 */
public interface DashCamContract {

    interface Model {
        Observable<CamFileBean> requestFileList(int custom, int cmd);

        Observable<CamListCmdBean> requestCmdList(int custom, int cmd, String str);
    }

    interface View {
        void onFilesLoaded(List<DashCamFile> files);

        void onFilesRefreshed(List<DashCamFile> files);

        void onLoadFailed();

        void onRetry();

        /**
         * Does nothing by default, so views without a progress indicator need not implement it.
         */
        default void hideProgress() { }

        /**
         * Shows a toast through ToastUtil by default; override it to display messages another way.
         */
        default void showMessage(String message) { ToastUtil.show(message); }
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        public abstract void showMovieList();

        public abstract void reloadFiles(Context context);

        /**
         * Deletes a single file by its camera path, separate from the adapter-based batch delete.
         */
        public abstract void deleteFile(String filePath);

        public abstract void downloadFiles(FragmentManager fm, DashCamAdapter adapter);

        public abstract void deleteFiles(DashCamAdapter adapter, Activity activity);
    }
}
