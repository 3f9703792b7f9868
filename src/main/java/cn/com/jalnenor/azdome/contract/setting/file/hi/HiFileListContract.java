/*
 * Declares the Hi camera photo tab. The model sends cgi command paths for reads and actions, and
 * its defaults build the file-count and delete paths. The view adds a no-more-data callback, and
 * its defaults forward the selection-list and failure calls to its abstract methods. The presenter
 * base covers front and back lists, selection mode, batch download and delete, and a query-change
 * hook.
 */
package cn.com.jalnenor.azdome.contract.setting.file.hi;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import java.util.List;

import cn.com.jalnenor.azdome.adapter.album.FileListAdapter;
import cn.com.jalnenor.azdome.model.bean.hi.HiCameraDevice;
import cn.com.library.base.BasePresenter;
import cn.com.library.util.ToastUtil;
import io.reactivex.Observable;

/**
 * Hi camera photo tab: front/back photo folders, batch download and delete.
 */
public interface HiFileListContract {

    /**
     * Both calls take a cgi path with its query and emit the camera's reply as text. The defaults
     * only add the cgi prefix.
     */
    interface Model {
        Observable<String> requestSettings(String cmd);

        Observable<String> requestAction(String cmd);

        /** Reply holds the key count. */
        default Observable<String> getFileCount(String folder) { return requestSettings("getfilecount.cgi?-folder=" + folder); }

        /** namePath is the list entry, sd//folder/name. */
        default Observable<String> deleteFile(String namePath) { return requestAction("deletefile.cgi?-name=" + namePath); }
    }

    interface HiFileView {
        void showFileList(List<HiCameraDevice> list);

        void showRefreshFileList(List<HiCameraDevice> list);

        void showLoadError();

        void refreshFileList();

        void showNoMoreData();

        /**
         * The default routes through showRefreshFileList, so a selection-mode redraw uses the
         * refresh path.
         */
        default void showSelectList(List<HiCameraDevice> list) { showRefreshFileList(list); }

        /**
         * The default ends in showLoadError unless overridden.
         */
        default void onLoadFailed() { showLoadError(); }

        /**
         * By default it shows a toast through ToastUtil.
         */
        default void showToast(String message) { ToastUtil.show(message); }

        /**
         * It does nothing by default.
         */
        default void hideLoading() { }
    }

    /**
     * Download takes a FragmentManager and delete takes an Activity, so both need a live screen
     * when called.
     */
    abstract class HiFileListPresenterBase extends BasePresenter<Model, HiFileView> {
        public abstract void loadFileList();

        public abstract void loadBackList();

        public abstract void setSelectMode(boolean active);

        public abstract void downloadSelected(FragmentManager fm, FileListAdapter adapter);

        public abstract void deleteSelected(FileListAdapter adapter, Activity activity);

        public abstract void onQueryChanged(String query);
    }
}
