/*
 * Implements CameraContract with the same pair of CGI requests as the DashCameraContract model: a
 * bean query converted into MStarCamBean and a text query returned as a raw String. Both use one
 * fixed base URL, and both are composed with RxSchedulers.applySchedulers.
 */
package cn.com.jalnenor.azdome.model.mstar;

import android.support.annotation.NonNull;

import cn.com.jalnenor.azdome.api.CameraApi;
import cn.com.jalnenor.azdome.contract.setting.mstar.file.CameraContract;
import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarCamBean;
import cn.com.library.base.BaseModel;
import cn.com.library.net.RetrofitFactory;
import cn.com.library.net.RxSchedulers;

import io.reactivex.Observable;

public class MStarSettingModelC extends BaseModel implements CameraContract.Model {

    public MStarSettingModelC() {
    }

    @NonNull
    public static MStarSettingModelC newInstance() {
        return new MStarSettingModelC();
    }

    @Override
    public Observable<MStarCamBean> requestMStarCam(String cmd, final String par, String action, int offset, int count) {
        // The arguments are forwarded unchanged; no checks are made on offset or count.
        return RetrofitFactory.getInstance().createApi("http://192.72.1.1/cgi-bin/", CameraApi.class).mStarCam(cmd, par, action, offset, count).compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<String> requestMStarText(String cmd, final String par) {
        // Uses the string service, so the caller must parse the body itself.
        return RetrofitFactory.getInstance().createStringApi("http://192.72.1.1/cgi-bin/", CameraApi.class).mStarText(cmd, par).compose(RxSchedulers.applySchedulers());
    }
}
