/*
 * Each call gets a converting CameraApi service for a fixed CGI base URL and returns the
 * Observable after composing it with RxSchedulers.applySchedulers. newInstance is only a factory
 * around the no-argument constructor.
 */
package cn.com.jalnenor.azdome.model.mstar;

import android.support.annotation.NonNull;

import cn.com.jalnenor.azdome.api.CameraApi;
import cn.com.jalnenor.azdome.contract.cam.mstar.files.DashEmerContract;
import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarCamBean;
import cn.com.library.base.BaseModel;
import cn.com.library.net.RetrofitFactory;
import cn.com.library.net.RxSchedulers;

import io.reactivex.Observable;

/**
 * DashEmerContract model that offers only the MStarCamBean query, with no raw-text request.
 */
public class MStarSettingModelB extends BaseModel implements DashEmerContract.Model {

    public MStarSettingModelB() {
    }

    @NonNull
    public static MStarSettingModelB newInstance() {
        return new MStarSettingModelB();
    }

    @Override
    public Observable<MStarCamBean> requestMStarCam(String cmd, final String par, String action, int offset, int count) {
        // All five arguments go to the endpoint as given, and the reply is converted into
        // MStarCamBean.
        return RetrofitFactory.getInstance().createApi("http://192.72.1.1/cgi-bin/", CameraApi.class).mStarCam(cmd, par, action, offset, count).compose(RxSchedulers.applySchedulers());
    }
}
