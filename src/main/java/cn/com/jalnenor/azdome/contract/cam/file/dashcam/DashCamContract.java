/*
 * MVP contract for the Nova photo tab, with the same Model as the movie tab contract of the same
 * name in the dash package. The presenter loads, refreshes, downloads and deletes files. The
 * ViewCallback receives loaded or refreshed lists, errors and change notices. Imports must name
 * the right package, because both contracts are called DashCamContract.
 */
package cn.com.jalnenor.azdome.contract.cam.file.dashcam;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import java.util.List;

import cn.com.jalnenor.azdome.adapter.DashCamFileAdapter;
import cn.com.jalnenor.azdome.constant.DashCamFile;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamFileBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.library.base.BasePresenter;
import cn.com.library.util.ToastUtil;
import io.reactivex.Observable;

/**
 * Nova camera photo tab: file list (cmd 3015) split by folder, batch download and delete.
 */
public interface DashCamContract {

    interface Model {
        Observable<CamFileBean> requestFileList(int custom, int cmd);

        Observable<CamListCmdBean> requestCmdList(int custom, int cmd, String str);
    }

    interface ViewCallback {
        void onFilesLoaded(List<DashCamFile> files);

        void onFilesRefreshed(List<DashCamFile> files);

        void onLoadError();

        void onFilesChanged();

        /**
         * Only an alias that calls onLoadError, so overriding onLoadError also changes what
         * showError does.
         */
        default void showError() { onLoadError(); }

        default void hideProgress() { }

        /**
         * Shows a toast through ToastUtil by default.
         */
        default void showMessage(String message) { ToastUtil.show(message); }
    }

    abstract class DashCamContractPresenter extends BasePresenter<Model, ViewCallback> {
        /**
         * loadFiles takes a Context and showFileList does not; they are separate entry points.
         */
        public abstract void loadFiles(Context context);

        public abstract void showFileList();

        public abstract void refreshFiles(Context context);

        public abstract void downloadFiles(FragmentManager fm, DashCamFileAdapter adapter);

        public abstract void deleteFiles(DashCamFileAdapter adapter, Activity activity);

        /**
         * Deletes one file by its camera path, unlike deleteFiles, which works from the adapter
         * and needs an Activity.
         */
        public abstract void deleteFileOnCamera(String filePath);
    }
}
