/*
 * Declares the live view screen's model, view and presenter. The model sends Nova requests keyed
 * by custom and cmd, plus par for setters, and emits a CamListCmdBean or the NovaCamGetBean status
 * lists; its defaults only rename those three calls. The view's defaults chain into each other and
 * end in empty methods, so an implementation overrides only the callbacks it reacts to. The
 * presenter's two concrete helpers route commands to loadStatus or applySetting.
 */
package cn.com.jalnenor.azdome.contract.main;

import android.content.Context;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.getbean.NovaCamGetBean;
import cn.com.jalnenor.azdome.model.bean.hi.HiViewModel;
import cn.com.library.base.BaseMvpPresenter;
import io.reactivex.Observable;

/**
 * Live view screen: camera status, settings and commands (Nova cmd/par requests, Hi settings).
 */
public interface PlayerContract {

    /**
     * Its three abstract calls hit the camera; the defaults below add no logic of their own.
     */
    interface VideoMainModelApi {
        Observable<CamListCmdBean> fetchCamList(int custom, int cmd, int par);

        Observable<CamListCmdBean> fetchCamListPage(int custom, int cmd);

        Observable<NovaCamGetBean> fetchCamSettings(int custom, int cmd);

        /** Parallel Cmd/Status lists (cmd 3014). */
        default Observable<NovaCamGetBean> getStatusList(int custom, int cmd) { return fetchCamSettings(custom, cmd); }

        /**
         * It sends the same request as fetchCamList, with par as the new value.
         */
        default Observable<CamListCmdBean> setSetting(int custom, int cmd, int par) { return fetchCamList(custom, cmd, par); }

        /**
         * It sends the same request as fetchCamListPage, with no par.
         */
        default Observable<CamListCmdBean> getStatus(int custom, int cmd) { return fetchCamListPage(custom, cmd); }
    }

    interface VideoMainView {
        void showWaitDialog();

        void showNetworkError();

        void hideWaitDialog();

        void onRecordStatus(String status);

        /**
         * This is the middle of a chain: showStatus calls onPreviewToggle, which calls
         * onRecordStatus. Overriding this method cuts onRecordStatus out of the showStatus path.
         */
        default void onPreviewToggle(String status) { onRecordStatus(status); }

        default void showStatus(String status) { onPreviewToggle(status); }

        /**
         * It is empty by default.
         */
        default void refresh() { }

        /**
         * It ends in navigateToPhotos, which does nothing unless overridden.
         */
        default void onApplied() { navigateToPhotos(); }

        /**
         * It ends in onLoadFinished, which is also empty by default.
         */
        default void showStatusLoaded() { onLoadFinished(); }

        default void navigateToPhotos() { }

        default void onLoadFinished() { }

        default void initCaptureState() { }
    }

    /**
     * It holds the screen's abstract actions. Setting and status calls take the same custom and
     * cmd numbers as the model.
     */
    abstract class BasePresenter extends BaseMvpPresenter<VideoMainModelApi, VideoMainView> {
        public abstract void init(Context context);

        public abstract void loadSettings(HiViewModel model);

        public abstract void applySetting(int custom, int cmd, int par);

        public abstract void sendSetting(int custom, int cmd, int par);

        public abstract void updateSetting(int custom, int cmd, int par);

        public abstract void loadStatus(int custom, int cmd);

        /** A command without a parameter, e.g. 2017 snapshot. */
        public void sendCmd(int custom, int cmd) { loadStatus(custom, cmd); }

        /** A command whose success the view answers, e.g. 3001 mode switch. */
        public void sendCmdParam(int custom, int cmd, int par) { applySetting(custom, cmd, par); }
    }
}
