/*
 * Settings model that returns the album_title string array and fetches the camera's list reply
 * from 192.168.1.254. The list Observable runs on an IO thread and delivers its result on the main
 * thread.
 */
package cn.com.jalnenor.azdome.model.cam.album;

import android.support.annotation.NonNull;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.api.CameraApi;
import cn.com.jalnenor.azdome.contract.cam.setting.SettingContract;
import cn.com.jalnenor.azdome.global.DashCamApplication;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.library.net.RetrofitFactory;
import cn.com.library.net.RxSchedulers;

import io.reactivex.Observable;

public class SettingModelImpl implements SettingContract.SettingModel {
    @NonNull
    public static SettingModelImpl create() {
        return new SettingModelImpl();
    }

    @Override
    public String[] getAlbumTitles() {
        return DashCamApplication.getAppContext().getResources().getStringArray(R.array.album_title);
    }

    @Override
    public Observable<CamListCmdBean> fetchCamList(int custom, int cmd, int par) {
        // reset is called before create on every request; CamRemoteSource's fetchCamList does not
        // take this step.
        RetrofitFactory.reset();
        return RetrofitFactory.create("http://192.168.1.254", CameraApi.class)
                .getCamList(custom, cmd, par)
                .compose(RxSchedulers.ioToMain());
    }

}
