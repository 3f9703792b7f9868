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
 * Serves DashCamContract with requests to a fixed base URL that, unlike the other models, has no
 * cgi-bin path; both replies become beans.
 */
public class NovaFileModel extends BaseModel implements DashCamContract.Model {

    public NovaFileModel() {
    }

    @NonNull
    public static NovaFileModel newInstance() {
        return new NovaFileModel();
    }

    /**
     * custom and cmd are forwarded unchanged; the reply maps to CamFileBean.
     */
    @Override
    public Observable<CamFileBean> requestFileList(int custom, int cmd) {
        return RetrofitFactory.getInstance().createApi("http://192.168.1.254", CameraApi.class).novaFileList(custom, cmd).compose(RxSchedulers.applySchedulers());
    }

    /**
     * Also sends str; this reply maps to CamListCmdBean instead.
     */
    @Override
    public Observable<CamListCmdBean> requestCmdList(int custom, int cmd, String str) {
        return RetrofitFactory.getInstance().createApi("http://192.168.1.254", CameraApi.class).novaCmdList(custom, cmd, str).compose(RxSchedulers.applySchedulers());
    }
}
