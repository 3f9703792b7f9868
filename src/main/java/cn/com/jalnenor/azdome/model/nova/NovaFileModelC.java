/*
 * Serves the DashCamContract from the dash package with two requests to a fixed base URL that has
 * no cgi-bin path. One returns a file list converted into CamFileBean, the other a command list
 * converted into CamListCmdBean. Each request composes its Observable with
 * RxSchedulers.applySchedulers before returning it.
 */
package cn.com.jalnenor.azdome.model.nova;

import android.support.annotation.NonNull;

import cn.com.jalnenor.azdome.api.CameraApi;
import cn.com.jalnenor.azdome.contract.cam.file.dash.DashCamContract;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamFileBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.library.base.BaseModel;
import cn.com.library.net.RetrofitFactory;
import cn.com.library.net.RxSchedulers;

import io.reactivex.Observable;

public class NovaFileModelC extends BaseModel implements DashCamContract.Model {

    public NovaFileModelC() {

    }

    @NonNull
    public static NovaFileModelC newInstance() {
        return new NovaFileModelC();
    }


    @Override
    public Observable<CamFileBean> requestFileList(int custom, int cmd) {
        // custom and cmd go to novaFileList unchanged, and the reply is converted into
        // CamFileBean.
        return RetrofitFactory.getInstance().createApi("http://192.168.1.254", CameraApi.class).novaFileList(custom, cmd).compose(RxSchedulers.applySchedulers());
    }

    /**
     * str is sent with custom and cmd; the reply maps to CamListCmdBean.
     */
    @Override
    public Observable<CamListCmdBean> requestCmdList(int custom, int cmd, String str) {
        return RetrofitFactory.getInstance().createApi("http://192.168.1.254", CameraApi.class).novaCmdList(custom, cmd, str).compose(RxSchedulers.applySchedulers());
    }
}
