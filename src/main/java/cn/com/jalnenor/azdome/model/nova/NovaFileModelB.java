/*
 * Builds a converting CameraApi service for a fixed base URL that has no cgi-bin path. It returns
 * the file-list Observable after composing it with RxSchedulers.applySchedulers. newInstance only
 * wraps the no-argument constructor.
 */
package cn.com.jalnenor.azdome.model.nova;

import android.support.annotation.NonNull;

import cn.com.jalnenor.azdome.api.CameraApi;
import cn.com.jalnenor.azdome.contract.cam.file.dashcam.RoFileContract;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamFileBean;
import cn.com.library.base.BaseModel;
import cn.com.library.net.RetrofitFactory;
import cn.com.library.net.RxSchedulers;

import io.reactivex.Observable;

/**
 * File-list-only variant for RoFileContract; custom and cmd go to the camera unchanged and the
 * reply is converted into CamFileBean.
 */
public class NovaFileModelB extends BaseModel implements RoFileContract.Model {

    public NovaFileModelB() {
    }

    @NonNull
    public static NovaFileModelB newInstance() {
        return new NovaFileModelB();
    }

    @Override
    public Observable<CamFileBean> requestFileList(int custom, int cmd) {
        // Uses createApi rather than createStringApi, so the body is converted instead of returned
        // as text.
        return RetrofitFactory.getInstance().createApi("http://192.168.1.254", CameraApi.class).novaFileList(custom, cmd).compose(RxSchedulers.applySchedulers());
    }
}
