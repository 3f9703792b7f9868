/*
 * Backs DashCameraContract with two CGI requests to a fixed camera base URL, both composed with
 * RxSchedulers.applySchedulers. The bean query uses createApi, so the reply is converted into
 * MStarCamBean. The text query uses createStringApi and returns the body as a raw String.
 */
package cn.com.jalnenor.azdome.model.mstar;

import android.support.annotation.NonNull;

import cn.com.jalnenor.azdome.api.CameraApi;
import cn.com.jalnenor.azdome.contract.cam.mstar.files.DashCameraContract;
import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarCamBean;
import cn.com.library.base.BaseModel;
import cn.com.library.net.RetrofitFactory;
import cn.com.library.net.RxSchedulers;

import io.reactivex.Observable;

/**
 * DashCameraContract API
 */
public class MStarSettingModel extends BaseModel implements DashCameraContract.Model {

    public MStarSettingModel() {
    }

    @NonNull
    public static MStarSettingModel newInstance() {
        return new MStarSettingModel();
    }

    @Override
    public Observable<MStarCamBean> requestMStarCam(String cmd, final String par, String action, int offset, int count) {
        // cmd, par, action, offset and count go to the endpoint unchanged; no range check is made
        // on offset or count here.
        return RetrofitFactory.getInstance().createApi("http://192.72.1.1/cgi-bin/", CameraApi.class).mStarCam(cmd, par, action, offset, count).compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<String> requestMStarText(String cmd, final String par) {
        // Only cmd and par are sent, and the reply stays as text.
        return RetrofitFactory.getInstance().createStringApi("http://192.72.1.1/cgi-bin/", CameraApi.class).mStarText(cmd, par).compose(RxSchedulers.applySchedulers());

    }
}
