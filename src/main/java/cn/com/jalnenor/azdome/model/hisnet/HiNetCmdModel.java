/*
 * Each request gets a CameraApi service from RetrofitFactory for a fixed CGI base URL and composes
 * the call with RxSchedulers.applySchedulers. The resulting Observable is returned for the caller
 * to subscribe to.
 */
package cn.com.jalnenor.azdome.model.hisnet;

import android.support.annotation.NonNull;

import cn.com.jalnenor.azdome.api.CameraApi;
import cn.com.jalnenor.azdome.contract.setting.file.hi.HiFileListContract;
import cn.com.library.base.BaseModel;
import cn.com.library.net.RetrofitFactory;
import cn.com.library.net.RxSchedulers;

import io.reactivex.Observable;

/**
 * Sends hisnet CGI commands for HiFileListContract to a fixed camera base URL; createStringApi leaves
 * each reply as raw text for the caller.
 */
public class HiNetCmdModel extends BaseModel implements HiFileListContract.Model {

    public HiNetCmdModel() {
    }

    @NonNull
    public static HiNetCmdModel newInstance() {
        return new HiNetCmdModel();
    }

    @Override
    public Observable<String> requestSettings(String cmd) {
        // hiSettings and hiAction differ only in the CameraApi endpoint they call. cmd is passed
        // through unchanged, and createStringApi is called again on every request.
        return RetrofitFactory.getInstance().createStringApi("http://192.168.0.1/cgi-bin/hisnet/", CameraApi.class).hiSettings(cmd).compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<String> requestAction(String cmd) {
        return RetrofitFactory.getInstance().createStringApi("http://192.168.0.1/cgi-bin/hisnet/", CameraApi.class).hiAction(cmd).compose(RxSchedulers.applySchedulers());

    }
}
