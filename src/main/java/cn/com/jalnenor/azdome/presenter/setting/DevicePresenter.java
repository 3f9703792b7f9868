/*
 * Presenter for the device settings screen: requestSettings copies the model's device settings to
 * the view, and does nothing until both the view and the model are set. createModel builds the
 * model through DeviceModelImpl.create.
 */
package cn.com.jalnenor.azdome.presenter.setting;

import android.support.annotation.NonNull;

import cn.com.jalnenor.azdome.contract.cam.setting.DeviceContract;
import cn.com.jalnenor.azdome.model.cam.album.DeviceModelImpl;

public class DevicePresenter extends DeviceContract.DevicePresenterBase {
    public DeviceContract.DeviceModel createModel() {
        return DeviceModelImpl.create();
    }

    @NonNull
    public static DevicePresenter newInstance() {
        return new DevicePresenter();
    }

    @Override
    public void requestSettings() {
        if (mView == null || mModel == null) {
            return;
        }
        mView.showDeviceSettings(mModel.getDeviceSettings());
    }

    /**
     * Returns the result of createModel, so each call goes through DeviceModelImpl.create.
     */
    @Override
    public Object getModel() {
        return createModel();
    }

    @Override
    public void onDestroy() {

    }
}
