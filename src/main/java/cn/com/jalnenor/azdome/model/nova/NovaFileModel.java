package cn.com.jalnenor.azdome.model.nova;

import android.support.annotation.NonNull;

import cn.com.jalnenor.azdome.api.CameraApi;
import cn.com.jalnenor.azdome.contract.cam.file.dashcam.DashCamContract;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamFileBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.library.base.BaseModel;
import cn.com.library.net.RetrofitFactory;
import cn.com.library.net.RxSchedulers;

import io.reactivex.Observable;

/**
 * Serves NovaFileContractB with paged requests to a fixed base URL that, unlike the other models,
 * has no cgi-bin path; both replies become beans.
 */
public class NovaFileModel extends BaseModel implements DashCamContract.Model {

    public NovaFileModel() {
    }

    @NonNull
    public static NovaFileModel newInstance() {
        return new NovaFileModel();
    }

    /**
     * offset and count are forwarded unchanged; the reply maps to CamFileBean.
     */
    @Override
    public Observable<CamFileBean> requestFileList(int offset, int count) {
        return RetrofitFactory.getInstance().createApi("http://192.168.1.254", CameraApi.class).novaFileList(offset, count).compose(RxSchedulers.applySchedulers());
    }

    /**
     * Also sends cmd; this reply maps to CamListCmdBean instead.
     */
    @Override
    public Observable<CamListCmdBean> requestCmdList(int offset, int count, String cmd) {
        return RetrofitFactory.getInstance().createApi("http://192.168.1.254", CameraApi.class).novaCmdList(offset, count, cmd).compose(RxSchedulers.applySchedulers());
    }
}
