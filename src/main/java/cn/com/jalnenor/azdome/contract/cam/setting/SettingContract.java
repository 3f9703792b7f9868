/*
 * Declares the settings page's model, view and presenter. The model returns the setting titles and
 * sends one Nova request keyed by custom, cmd and par, which emits a CamListCmdBean. The view has
 * separate success, failure, toast and list callbacks. The presenter base adds submitSetting for
 * one change and requestSettings for the list.
 */
package cn.com.jalnenor.azdome.contract.cam.setting;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.library.base.BasePresenter;
import io.reactivex.Observable;

/**
 * Settings page: lists the settings and sends one Nova cmd/par setting.
 */
public interface SettingContract {

    interface SettingModel {
        String[] getAlbumTitles();

        Observable<CamListCmdBean> fetchCamList(int custom, int cmd, int par);

        /**
         * This is only an alias: it sends the same request as fetchCamList with the same three
         * numbers, so the two calls must never diverge.
         */
        default Observable<CamListCmdBean> sendSetting(int custom, int cmd, int par) { return fetchCamList(custom, cmd, par); }

        /**
         * It returns the same titles as getAlbumTitles, so a model implements only that method.
         */
        default String[] getSettings() { return getAlbumTitles(); }
    }

    interface SettingView {
        void onSettingSuccess();

        void onSettingFailed();

        void showToast(String message);

        void showSettings(String[] settings);
    }

    abstract class SettingPresenterBase extends BasePresenter<SettingModel, SettingView> {
        public abstract void submitSetting(int custom, int cmd, int par);

        public abstract void requestSettings();
    }
}
