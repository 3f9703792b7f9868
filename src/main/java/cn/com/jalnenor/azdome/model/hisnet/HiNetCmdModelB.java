package cn.com.jalnenor.azdome.model.hisnet;

import android.support.annotation.NonNull;

import cn.com.jalnenor.azdome.api.CameraApi;
import cn.com.jalnenor.azdome.contract.setting.file.hi.HiFileListContract;
import cn.com.library.base.BaseModel;
import cn.com.library.net.RetrofitFactory;
import cn.com.library.net.RxSchedulers;

import io.reactivex.Observable;

/**
 * Same commands as HiNetCmdModel, for HiFileListContract too; the base URL is repeated in
 * each method, so a change must be made everywhere it appears.
 */
public class HiNetCmdModelB extends BaseModel implements HiFileListContract.Model {

    public HiNetCmdModelB() {
    }

    @NonNull
    public static HiNetCmdModelB newInstance() {
        return new HiNetCmdModelB();
    }

    @Override
    public Observable<String> requestSettings(String cmd) {
        return RetrofitFactory.getInstance().createStringApi("http://192.168.0.1/cgi-bin/hisnet/", CameraApi.class).hiSettings(cmd).compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<String> requestAction(String cmd) {
        return RetrofitFactory.getInstance().createStringApi("http://192.168.0.1/cgi-bin/hisnet/", CameraApi.class).hiAction(cmd).compose(RxSchedulers.applySchedulers());

    }
}
