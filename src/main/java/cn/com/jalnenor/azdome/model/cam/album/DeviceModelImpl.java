/*
 * Settings device model that returns the album_title string array from the application's
 * resources, so DashCamApplication.onCreate must have run for getAppContext to be non-null.
 */
package cn.com.jalnenor.azdome.model.cam.album;

import android.support.annotation.NonNull;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.contract.cam.setting.DeviceContract;
import cn.com.jalnenor.azdome.global.DashCamApplication;

public class DeviceModelImpl implements DeviceContract.DeviceModel {
    @NonNull
    public static DeviceModelImpl create() {
        return new DeviceModelImpl();
    }

    @Override
    public String[] getAlbumTitles() {
        return DashCamApplication.getAppContext().getResources().getStringArray(R.array.album_title);
    }

}
