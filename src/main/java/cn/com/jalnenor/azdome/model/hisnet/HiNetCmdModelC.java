/*
 * Serves DashVideoContract with the same two CGI calls as the file-list models. Each call builds a
 * raw-text CameraApi service for a fixed base URL, forwards cmd unchanged and composes the
 * Observable with RxSchedulers.applySchedulers.
 */
package cn.com.jalnenor.azdome.model.hisnet;

import android.support.annotation.NonNull;

import cn.com.jalnenor.azdome.api.CameraApi;
import cn.com.jalnenor.azdome.contract.camera.chip.hisnet.DashVideoContract;
import cn.com.library.base.BaseModel;
import cn.com.library.net.RetrofitFactory;
import cn.com.library.net.RxSchedulers;

import io.reactivex.Observable;

public class HiNetCmdModelC extends BaseModel implements DashVideoContract.Model {

    public HiNetCmdModelC() {
    }

    @NonNull
    public static HiNetCmdModelC newInstance() {
        return new HiNetCmdModelC();
    }

    @Override
    public Observable<String> requestSettings(String cmd) {
        // Settings endpoint; the reply body comes back as a String for the caller to parse.
        return RetrofitFactory.getInstance().createStringApi("http://192.168.0.1/cgi-bin/hisnet/", CameraApi.class).hiSettings(cmd).compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<String> requestAction(String cmd) {
        // Action endpoint, with the same base URL and the same scheduler transformer.
        return RetrofitFactory.getInstance().createStringApi("http://192.168.0.1/cgi-bin/hisnet/", CameraApi.class).hiAction(cmd).compose(RxSchedulers.applySchedulers());

    }
}
