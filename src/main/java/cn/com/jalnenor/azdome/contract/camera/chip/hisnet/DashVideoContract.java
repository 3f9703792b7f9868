/*
 * Declares the Hi camera video tab. The model turns cgi command paths into Observable text
 * replies, and its defaults build the file-count and delete paths. The view's defaults forward the
 * video-named callbacks to its generic file-list methods, so an implementation only overrides the
 * abstract ones. The presenter base starts by loading the file list and leaves the second list,
 * selection mode, download and delete to subclasses.
 */
package cn.com.jalnenor.azdome.contract.camera.chip.hisnet;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import java.util.List;

import cn.com.jalnenor.azdome.adapter.album.FileListAdapter;
import cn.com.jalnenor.azdome.model.bean.hi.HiCameraDevice;
import cn.com.library.base.BasePresenter;
import cn.com.library.util.ToastUtil;
import io.reactivex.Observable;

/**
 * Hi camera video tab: front/back video folders, batch download and delete.
 */
public interface DashVideoContract {

    /**
     * It has two raw channels that both take a cgi path with its query: requestSettings for reads
     * and requestAction for changes. The defaults only prepend the cgi name to the argument.
     */
    interface Model {
        Observable<String> requestSettings(String cmd);

        Observable<String> requestAction(String cmd);

        /** Reply holds the key count. */
        default Observable<String> queryFileCount(String folder) { return requestSettings("getfilecount.cgi?-folder=" + folder); }

        /** namePath is the list entry, sd//folder/name. */
        default Observable<String> removeFile(String namePath) { return requestAction("deletefile.cgi?-name=" + namePath); }
    }

    interface DashVideoView {
        void showFileList(List<HiCameraDevice> list);

        void showRefreshedFileList(List<HiCameraDevice> list);

        void showError();

        void reload();

        /**
         * The default sends the list to showFileList, the same target as a normal load.
         */
        default void showVideoList(List<HiCameraDevice> list) { showFileList(list); }

        /**
         * The default sends the list to showRefreshedFileList, so selection-mode redraws reuse the
         * refresh path.
         */
        default void showSelectVideoList(List<HiCameraDevice> list) { showRefreshedFileList(list); }

        /**
         * A load failure ends in showError unless this is overridden.
         */
        default void onVideoLoadFailed() { showError(); }

        /**
         * By default it shows a toast through ToastUtil, so a view needs no override just to
         * display a message.
         */
        default void showToast(String message) { ToastUtil.show(message); }

        /**
         * It does nothing by default, which makes calling it safe for views without a loading
         * indicator.
         */
        default void hideLoading() { }
    }

    abstract class DashVideoPresenterBase extends BasePresenter<Model, DashVideoView> {
        public abstract void loadFileList();

        public abstract void loadSecondaryList();

        public abstract void refreshLocalFile(String filePath);

        public abstract void loadFiles(boolean selectMode);

        public abstract void downloadFiles(FragmentManager fm, FileListAdapter adapter);

        public abstract void deleteFiles(FileListAdapter adapter, Activity activity);

        /**
         * start only calls loadFileList, so a subclass that overrides loadFileList also changes
         * what start does.
         */
        public void start() { loadFileList(); }
    }
}
