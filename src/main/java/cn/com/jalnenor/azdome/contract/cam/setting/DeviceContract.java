/*
 * Declares the read-only device settings page. The model yields an array of strings, the view
 * shows such an array, and the presenter base adds requestSettings as its entry point.
 * getDeviceSettings returns the same array as getAlbumTitles, so a model only has to implement
 * that one method.
 */
package cn.com.jalnenor.azdome.contract.cam.setting;

import cn.com.library.base.BasePresenter;

/**
 * Device settings page (read only).
 */
public interface DeviceContract {

    interface DeviceModel {
        String[] getAlbumTitles();

        default String[] getDeviceSettings() { return getAlbumTitles(); }
    }

    interface DeviceView {
        void showDeviceSettings(String[] settings);
    }

    abstract class DevicePresenterBase extends BasePresenter<DeviceModel, DeviceView> {
        public abstract void requestSettings();
    }
}
