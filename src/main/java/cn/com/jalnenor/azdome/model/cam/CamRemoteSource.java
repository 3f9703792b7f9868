package cn.com.jalnenor.azdome.model.cam;

import android.support.annotation.NonNull;

import cn.com.jalnenor.azdome.api.CameraApi;
import cn.com.jalnenor.azdome.contract.main.PlayerContract;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.getbean.NovaCamGetBean;
import cn.com.library.base.BaseModel;
import cn.com.library.net.RetrofitFactory;
import cn.com.library.net.RxSchedulers;

import io.reactivex.Observable;

/**
 * Builds requests against the camera's fixed host, which is the same for every method. Each call
 * goes through RetrofitFactory.create and is composed with RxSchedulers.ioToMain().
 */
public class CamRemoteSource extends BaseModel implements PlayerContract.VideoMainModelApi {
    @NonNull
    public static CamRemoteSource create(){
        return new CamRemoteSource();
    }


    @Override
    public Observable<CamListCmdBean> fetchCamList(int custom, int cmd, int par) {
        return RetrofitFactory.create("http://192.168.1.254", CameraApi.class)
                .getCamList(custom,cmd,par)
                .compose(RxSchedulers.ioToMain());
    }

    @Override
    public Observable<CamListCmdBean> fetchCamListPage(int custom, int cmd) {
        return RetrofitFactory.create("http://192.168.1.254", CameraApi.class)
        .getCamListPage(custom,cmd)
        .compose(RxSchedulers.ioToMain());
    }

    @Override
    public Observable<NovaCamGetBean> fetchCamSettings(int custom, int cmd) {
        return RetrofitFactory.create("http://192.168.1.254", CameraApi.class)
                .getCamSetting(custom,cmd)
                .compose(RxSchedulers.ioToMain());
    }
}
