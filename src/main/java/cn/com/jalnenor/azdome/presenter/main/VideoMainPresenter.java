/*
 * Reads a dash camera's settings and status over HTTP, copies them into static fields of
 * AppConstants.CamSettings, the application object and this class, and forwards setting changes to
 * the camera. init stores every status pair from one status request in a ConfigStore and reads the
 * firmware version, retrying with a second response format if the first fails. loadSettings starts
 * several independent requests at once: a version query that fixes the model, three ordered concat
 * chains whose responses are told apart by a per-chain counter, and single reads for split time,
 * the settings list and the current values. applySetting, sendSetting and updateSetting send the
 * same command and differ only in what they tell the view on success.
 */
package cn.com.jalnenor.azdome.presenter.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.api.CameraApi;
import cn.com.jalnenor.azdome.contract.main.PlayerContract;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.constant.AppConstants.CamSettings;
import cn.com.jalnenor.azdome.api.CamClient;
import cn.com.jalnenor.azdome.api.ResultCallback;
import cn.com.jalnenor.azdome.util.ResponseParser;
import cn.com.jalnenor.azdome.global.DashCamApplication;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiGetSettingBean;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiSettingListBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamVersion58Bean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamVersionBean;
import cn.com.jalnenor.azdome.model.bean.hi.HiViewModel;
import cn.com.jalnenor.azdome.model.bean.hi.HiWifiInfo;
import cn.com.jalnenor.azdome.model.cam.CamRemoteSource;
import cn.com.library.net.RetrofitFactory;
import cn.com.library.net.RxSchedulers;
import cn.com.library.util.ConfigStore;
import cn.com.library.util.LogUtil;
import cn.com.library.util.ToastUtil;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 设置项presenter层
 */

public class VideoMainPresenter extends PlayerContract.BasePresenter {
    private String logTag = "IjkVideoMainPresenter";

    /**
     * Static and shared by every instance; filled from the first response of the first chain in
     * loadSettings.
     */
    public static HiWifiInfo wifiInfo = new HiWifiInfo();
    /**
     * Created in init before the status subscription, because the status handler writes every
     * received pair into it.
     */
    private ConfigStore settingStore;
    public static String currentModel;
    /**
     * Serves the callback-style reads in both init and loadSettings, alongside the reactive api
     * field.
     */
    private CamClient settingsClient = new CamClient();
    /**
     * Step counters of the three concat chains; loadSettings sets them back to 0 before each read.
     */
    private int wifiStep = 0;
    private int recordStep = 0;
    private int encodeStep = 0;
    /**
     * Returns a new model source; getApi delegates here, and the methods below cast the api field
     * to VideoMainModelApi before using it.
     */
    public PlayerContract.VideoMainModelApi createApi() {
        return CamRemoteSource.create();
    }

    @Override
    public Object getApi() {
        return createApi();
    }

    @NonNull
    public static VideoMainPresenter newInstance() {
        return new VideoMainPresenter();
    }

    @Override
    @SuppressLint("CheckResult")
    public void init(Context context) {
        settingStore = new ConfigStore(context, true);
        disposables
                .add(
                        ((PlayerContract.VideoMainModelApi) api).getStatusList(1, 3014).subscribe(status -> {
                            List<String> cmds = status.getCmd();
                            List<String> values = status.getStatus();
                            for (int i = 0; i < cmds.size(); i++) {
                                // Codes 2001 and 2016 both go to showStatus, so if both are
                                // present the one later in the list is shown last. Every pair,
                                // matched or not, is stored under its command code.
                                if (cmds.get(i).equals("2001")) {
                                    LogUtil.info("ltnq", "2001: "+values.get(i));
                                    view.showStatus(values.get(i));
                                }
                                if (cmds.get(i).equals("2016")) {
                                    LogUtil.info("ltnq", "2016: "+values.get(i));
                                    view.showStatus(values.get(i));
                                }
                                settingStore.put(cmds.get(i), values.get(i));
                            }
                        }, t -> {
                            // On any failure nothing is stored and the view is only asked to
                            // refresh.
                            view.refresh();
                        })
                );
        //获取设备版本号
        settingsClient.getCamVersion(1, 3012, new ResultCallback<CamVersionBean>() {
            @Override
            protected void onSuccess(CamVersionBean result) {
                AppConstants.CamSettings.softVersion = result.getString();
            }

            @Override
            protected void onError(Throwable e) {
                // When the first version format fails, command 3012 is read again and parsed as
                // CamVersion58Bean. If that also fails, softVersion keeps whatever value it held
                // before.
                settingsClient.getCamVersion58(1, 3012, new ResultCallback<CamVersion58Bean>() {
                    @Override
                    protected void onSuccess(CamVersion58Bean result) {
                        AppConstants.CamSettings.softVersion = result.getString();
                    }

                    @Override
                    protected void onError(Throwable e) {

                    }
                });
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadSettings(HiViewModel model) {
        // A new CameraApi is built on each call. The Retrofit observables below are cold, so
        // nothing is sent until each chain is subscribed further down.
        CameraApi cameraApi = RetrofitFactory.create("http://192.168.0.1/cgi-bin/hisnet/", CameraApi.class);

        Observable<String> info = cameraApi.getInfo();
        Observable<String> mode = cameraApi.getSetting("NORM_REC", "MEDIAMODE");
        Observable<String> dormant = cameraApi.getSetting("SCREEN_DORMANT");
        Observable<String> sensitivity = cameraApi.getSetting("GSR_SENSITIVITY");
        Observable<String> ldc = cameraApi.getSetting("NORM_REC", "LDC");
        Observable<String> osd = cameraApi.getSetting("NORM_REC", "OSD");
        Observable<String> audio = cameraApi.getSetting("AUDIO");
        Observable<String> codec = cameraApi.getSetting("NORM_REC", "ENC_PAYLOAD_TYPE");
        Observable<String> bootSound = cameraApi.getSetting("BOOTSOUND");
        Observable<String> parkingMonitor = cameraApi.getSetting("GSR_PARKING");
        Observable<String> lapseInterval = cameraApi.getSetting("LAPSE_INTERVAL");


        // concat subscribes to each source only after the previous one completes, so responses
        // arrive in the listed order and a counter can map each one to its key: in part1, 1 is
        // info, 2 mode, 3 dormant, 4 sensitivity. An error ends the chain, and the sources after
        // it are not read.
        Observable<String> part1 = Observable.concat(info, mode, dormant, sensitivity);
        Observable<String> part2 = Observable.concat(ldc, osd, audio);
        Observable<String> part3 = Observable.concat(codec, bootSound, parkingMonitor,lapseInterval);
        // Without this reset a second call would keep counting past the last case, and every
        // response would fall into default and be ignored.
        wifiStep = recordStep = encodeStep = 0;

        settingsClient.getVersionInfo(new ResultCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                // A missing softversion key makes softVersion null.
                Map<String, String> versionInfo = new TreeMap<>();
                ResponseParser.parse(result, versionInfo);
                CamSettings.softVersion = versionInfo.get("softversion");


                AppConstants.deviceModel = versionInfo.get("model");

                // Without netctrlmodel the plain model stands in; for example, a response with
                // model=X and no netctrlmodel gives netCtrlModel=X.
                if(versionInfo.get("netctrlmodel") == null){
                    AppConstants.netCtrlModel = versionInfo.get("model");
                }else {
                    AppConstants.netCtrlModel = versionInfo.get("netctrlmodel");
                }

                LogUtil.info("ltnq 版本model", AppConstants.deviceModel);
                LogUtil.info("ltnq 版本model WIFI名称", AppConstants.wifiName);
                LogUtil.info("ltnq 版本netctrlmodel", AppConstants.netCtrlModel);

                // Asked here, once netCtrlModel holds this camera's model.
                if(AppConstants.netCtrlModel != null && AppConstants.netCtrlModel.contains("M06P-ZX")){//如果是M06P 另外获取OSD
                    settingsClient.getSetting("NORM_REC", "TimeOSD", new ResultCallback<String>() {
                        @Override
                        protected void onSuccess(String result) {

                            // osdEnabled becomes true only when the TimeOSD value is exactly "1".
                            CamSettings.osdEnabled = getValue(result).equals("1");
                        }

                        @Override
                        protected void onError(Throwable e) {
                        }
                    });
                }
            }

            @Override
            protected void onError(Throwable e) {
            }
        });


        // Each emission bumps wifiStep first, and the new count picks the case that parses it.
        part1.compose(RxSchedulers.applySchedulers()).subscribe(result -> {
            wifiStep++;
            switch (wifiStep) {
                //WiFi 信息
                case 1:
                    Map<String, String> wifiValues = new TreeMap<>();
                    // The info response is parsed as key/value pairs, and the SSID, key and
                    // channel are copied into the shared wifiInfo.
                    ResponseParser.parse(result, wifiValues);

                    if(result != null) {
                        wifiInfo.setWifissid(wifiValues.get("wifissid"));
                        wifiInfo.setWifiPassword(wifiValues.get("wifikey"));
                        wifiInfo.setWifichannel(wifiValues.get("wifichannel"));
                    }
                    break;
                case 2:
                    if (getValue(result) != null) {
                        List<String> resolutionValues =
                                Arrays.asList(DashCamApplication.getAppContext().getResources()
                                        .getStringArray(R.array.hi_resolution_list_s_zx));
                        // The index is the position of the mode value in the resolution array,
                        // taking the first match; with no match resolutionIndex is unchanged.
                        // Because of the fall-through, the mode value is then also compared with
                        // the duration list below.
                        for (int i = 0; resolutionValues.size() > i; i++) {
                            if (resolutionValues.get(i).equals(getValue(result))) {
                                CamSettings.resolutionIndex = i;
                                break;
                            }
                        }
                    }
                    // 不 break，继续执行 case 3
                case 3:
                    // The screen-dormant value is mapped to sleepIndex by its first position in
                    // the duration list.
                    if (getValue(result) != null) {
                        List<String> durationValues = Arrays.asList(DashCamApplication.getAppContext()
                                .getResources().getStringArray(R.array.hi_duration_list_en));
                        for (int i = 0; durationValues.size() > i; i++) {
                            if (durationValues.get(i).equals(getValue(result))) {
                                CamSettings.sleepIndex = i;
                                break;
                            }
                        }
                    }
                    break;
                case 4:
                    if (getValue(result) != null) {
                        List<String> sensitivityValues = Arrays.asList(DashCamApplication.getAppContext()
                                .getResources().getStringArray(R.array.hi_sensitivity_list_en));
                        // Without a break the last match wins, which gives the same index as the
                        // first match as long as the array has no repeated entries.
                        for (int i = 0; sensitivityValues.size() > i; i++) {
                            if (sensitivityValues.get(i).equals(getValue(result))) {
                                CamSettings.sensitivityIndex = i;
                            }
                        }
                    }
                    break;
                default:

                    break;
            }
        }, e -> {
            LogUtil.error(logTag, e.toString());
        });
        // part2 order: 1 is LDC, 2 is OSD, 3 is audio.
        part2.compose(RxSchedulers.applySchedulers()).subscribe(result -> {
            recordStep++;
            switch (recordStep) {
                case 1:
                    if (getValue(result) != null) {
                        // Only ON and OFF change ldcEnabled; any other value leaves it as it was.
                        switch (getValue(result)) {
                            case "ON":
                                CamSettings.ldcEnabled = true;
                                break;
                            case "OFF":
                                CamSettings.ldcEnabled = false;
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 2:
                    if (getValue(result) != null) {

                        // NORM_REC OSD is applied only for a known model that is not M06P-ZX,
                        // because that model's OSD comes from the TimeOSD read. While netCtrlModel
                        // is null this response is ignored.
                        if(AppConstants.netCtrlModel != null && !AppConstants.netCtrlModel.contains("M06P-ZX")){
                            switch (getValue(result)) {
                                case "0":
                                    CamSettings.osdEnabled = false;
                                    break;
                                case "1":
                                    CamSettings.osdEnabled = true;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    break;
                case 3:
                    if (getValue(result) != null) {
                        // The view model's current value becomes true only for "1". A value other
                        // than "0" or "1" sets it to false but leaves audioEnabled unchanged.
                        model.getCurrent().setValue(getValue(result).equals("1"));

                        switch (getValue(result)) {
                            case "0":
                                CamSettings.audioEnabled = false;
                                break;
                            case "1":
                                CamSettings.audioEnabled = true;
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }, e -> {
            LogUtil.error(logTag, e.toString());
        });
        // part3 order: 1 is codec, 2 is boot sound, 3 is parking monitor, 4 is lapse interval.
        part3.compose(RxSchedulers.applySchedulers()).subscribe(result -> {
            encodeStep++;
            switch (encodeStep) {
                case 1:
                    if (getValue(result) != null) {
                        // encodeType is 0 for H264 and 1 for H265; any other codec string keeps
                        // the previous value.
                        switch (getValue(result)) {
                            case "H264":
                                CamSettings.encodeType = 0;
                                break;
                            case "H265":
                                CamSettings.encodeType = 1;
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 2:
                    if (getValue(result) != null) {
                        switch (getValue(result)) {
                            case "0":
                                CamSettings.bootSoundEnabled = false;
                                break;
                            case "1":
                                CamSettings.bootSoundEnabled = true;
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 3:
                    if (getValue(result) != null) {
                        int id;
                        // M06P-ZX uses its own sensitivity list. Since there is no break, the last
                        // matching position becomes monitorIndex.
                        if(AppConstants.netCtrlModel != null && AppConstants.netCtrlModel.contains("M06P-ZX")){
                            id = R.array.hi_sensitivity_list_m06p;
                        }else{
                            id = R.array.hi_sensitivity_list_en;
                        }
                        List<String> sensitivityValues = Arrays.asList(DashCamApplication.getAppContext()
                                .getResources().getStringArray(id));
                        for (int i = 0; sensitivityValues.size() > i; i++) {
                            if (sensitivityValues.get(i).equals(getValue(result))) {
                                CamSettings.monitorIndex = i;
                            }
                        }
                    }
                    break;
                case 4:
                    if (getValue(result) != null) {

                        List<String> lapseValues = Arrays.asList(DashCamApplication.getAppContext()
                                .getResources().getStringArray(R.array.hi_reduction_list_s));
                        for (int i = 0; lapseValues.size() > i; i++) {
                            // Stops at the first match. With no match reductionIndex keeps its
                            // previous value.
                            if (lapseValues.get(i).equals(getValue(result))) {
                                CamSettings.reductionIndex = i;
                                break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }, e -> {
            LogUtil.error(logTag, e.toString());
        });

        // Split time is read as a separate request, outside the chains, so it does not depend on
        // their order or their errors.
        settingsClient.getSettingValue("REC_SPLIT_TIME", new ResultCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                if (getValue(result) != null) {
                    List<String> durationValues = Arrays.asList(DashCamApplication.getAppContext()
                            .getResources().getStringArray(R.array.hi_duration_list_en));
                    // No break, so the last match wins. A value not in the list leaves
                    // durationIndex unchanged.
                    for (int i = 0; durationValues.size() > i; i++) {
                        if (durationValues.get(i).equals(getValue(result))) {
                            CamSettings.durationIndex = i;
                        }
                    }
                }
            }

            @Override
            protected void onError(Throwable t) {
                // This is the only read in loadSettings that shows the user a message on failure.
                ToastUtil.showToast(R.string.dash_setting_error);
            }
        });

        settingsClient.getSettingList(new ResultCallback<HiSettingListBean>() {
            @Override
            protected void onSuccess(HiSettingListBean result) {
                if(result != null){
                    // A null result keeps the previously stored topics.
                    DashCamApplication.hiSettingTopics = result.getMainTopic();
                }
            }

            @Override
            protected void onError(Throwable t) {
                LogUtil.error("ltnq", String.valueOf(t));
            }
        });

        settingsClient.getCurrentSettings(new ResultCallback<HiGetSettingBean>() {
            @Override
            protected void onSuccess(HiGetSettingBean result) {
                if(result != null){
                    // A null result keeps the previously stored current values.
                    DashCamApplication.hiCurrentValues = result.getCurrentValues();
                }
            }

            @Override
            protected void onError(Throwable t) {
                LogUtil.error("ltnq", String.valueOf(t));
            }
        });
    }

    /**
     * Each call parses the response again; the lookup loops call it once per element, so a
     * response is re-parsed for every entry. Returns null when the response has no value key.
     */
    private String getValue(String result) {
        Map<String, String> resultMap = new TreeMap<>();
        ResponseParser.parse(result, resultMap);
        return resultMap.get("value");
    }

    @Override
    public void applySetting(int custom, int cmd, int par) {
        // On success the view is told the setting was applied; on failure it is only asked to
        // refresh.
        disposables.add(
                ((PlayerContract.VideoMainModelApi) api).setSetting(custom, cmd, par).subscribe(result -> {
                            view.onApplied();
                        }
                        , error -> {
                            com.orhanobut.logger.Logger.d(String.valueOf(error));
                            view.refresh();
                        })
        );
    }

    @Override
    public void sendSetting(int custom, int cmd, int par) {
        // Fire and forget: nothing reacts to success, and the view hears only about failure,
        // through a refresh.
        disposables.add(
                ((PlayerContract.VideoMainModelApi) api).setSetting(custom, cmd, par).subscribe(result -> {
                        }
                        , error -> {
                            com.orhanobut.logger.Logger.d(String.valueOf(error));
                            view.refresh();
                        })
        );
    }

    @Override
    public void updateSetting(int custom, int cmd, int par) {
        // The view refreshes whether the command succeeds or fails.
        disposables.add(
                ((PlayerContract.VideoMainModelApi) api).setSetting(custom, cmd, par).subscribe(result -> {
                            view.refresh();
                        }
                        , error -> {
                            com.orhanobut.logger.Logger.d(String.valueOf(error));
                            view.refresh();
                        }));
    }

    @Override
    public void loadStatus(int custom, int cmd) {
        // The status content is not passed on; the view is only told loading finished, and errors
        // are only logged.
        disposables.add(
                ((PlayerContract.VideoMainModelApi) api).getStatus(custom, cmd).subscribe(result -> {

                    view.showStatusLoaded();
                }, error -> {
                    LogUtil.info("ltnq", String.valueOf(error));
                }));
    }

    @Override
    public void onDestroy() {

    }
}
