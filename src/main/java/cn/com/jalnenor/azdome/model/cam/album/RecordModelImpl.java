/*
 * Recording settings model that returns the album_title string array through DashCamApplication's
 * context, which is non-null only after the application's onCreate.
 */
package cn.com.jalnenor.azdome.model.cam.album;

import android.support.annotation.NonNull;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.contract.cam.setting.RecordContract;
import cn.com.jalnenor.azdome.global.DashCamApplication;

public class RecordModelImpl implements RecordContract.RecordModel {

    @NonNull
    public static RecordModelImpl create() {
        return new RecordModelImpl();
    }

    @Override
    public String[] getAlbumTitles() {
        return DashCamApplication.getAppContext().getResources().getStringArray(R.array.album_title);
    }

}
