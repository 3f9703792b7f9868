/*
 * Presenter for the main settings screen. submitSetting sends one custom, cmd and par triple
 * through the model and reports success or failure to the view. requestSettings pushes the model's
 * current settings to the view once both are attached.
 */
package cn.com.jalnenor.azdome.presenter.setting;

import android.support.annotation.NonNull;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.contract.cam.setting.SettingContract;
import cn.com.jalnenor.azdome.global.DashCamApplication;
import cn.com.jalnenor.azdome.model.cam.album.SettingModelImpl;

import com.orhanobut.logger.Logger;

public class SettingPresenter extends SettingContract.SettingPresenterBase {
    public SettingContract.SettingModel createModel() {
        return SettingModelImpl.create();
    }

    @NonNull
    public static SettingPresenter newInstance() {
        return new SettingPresenter();
    }

    @Override
    public void submitSetting(int custom, int cmd, int par) {
        // Dereferences mModel and mView without the null check that requestSettings uses, so call
        // it only while both are attached; the subscription is registered with mRxManager.
        mRxManager.add(mModel.sendSetting(custom, cmd, par)
                .subscribe(s -> mView.onSettingSuccess(),
                        throwable -> {
                            // On failure the error is logged and the view is told, and the toast
                            // text is loaded through the application context rather than the view.
                            Logger.d(String.valueOf(throwable));
                            mView.onSettingFailed();
                            mView.showToast(DashCamApplication.getAppContext().getResources()
                                    .getString(R.string.dash_setting_error));
                        }));
    }

    @Override
    public void requestSettings() {
        if (mView == null || mModel == null) {
            return;
        }
        mView.showSettings(mModel.getSettings());
    }

    @Override
    public Object getModel() {
        return createModel();
    }

    @Override
    public void onDestroy() {

    }

}
