/*
 * Runs the live preview of a Wi-Fi dash camera through wifiClient and mirrors the camera's
 * recording, SD card, audio and lens state in the preview controls. On creation it reads the card
 * status, the BLACK_VIEW setting, the capability folder list and the device status. Each onStart
 * sends a start-record command and reloads the video, and each onResume restarts playback and
 * re-applies the preview camera. Taps go through onViewClicked to the audio, capture, recording,
 * settings, gallery, lens and orientation actions, which send commands and update flags in
 * AppConstants and inherited fields. Socket events arrive in rxBusEvent, become message codes and
 * are applied by MessageHandler. Settings and gallery stop recording first, then launch the next
 * screen and finish this one.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.OnClick;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.api.CameraApi;
import cn.com.jalnenor.azdome.api.ResultCallback;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.util.CamResponseParser;
import cn.com.jalnenor.azdome.util.ResponseParser;
import cn.com.jalnenor.azdome.global.DashCamApplication;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiGetSettingBean;
import cn.com.jalnenor.azdome.model.bean.hi.HiSocketMessage;
import cn.com.jalnenor.azdome.model.bean.hi.HiViewModel;
import cn.com.jalnenor.azdome.service.MessageService;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.HiCameraPhotosActivity;
import cn.com.library.net.RetrofitFactory;
import cn.com.library.net.RxSchedulers;
import cn.com.library.util.LogUtil;
import cn.com.library.util.ToastUtil;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxSubscribe;
import cn.com.library.widgets.LoadingDialog;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import pl.droidsonroids.gif.GifDrawable;

import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Reads and writes many fields inherited from BaseIjkVideoActivity (recording, audioOff,
 * captureReady, emergencyRecording, cameraBlackView, isPortrait, needsRefresh). Click handlers,
 * network callbacks and MessageHandler all share these fields, so a flag changed in one place
 * changes what the others do.
 */
public class HiVideoActivity extends BaseIjkVideoActivity {

    /**
     * Created in initHandler. rxBusEvent posts event codes 3, 4, 5, 6, 7 and 9 to it, so socket
     * events are only handled after initHandler has run.
     */
    private Handler messageHandler;

    /**
     * The base setup runs first. The requests below are independent and each callback updates its
     * own piece of state, so their replies can be applied in any order.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The view model is scoped to this activity. Its current value drives the record button
        // below, and onStart passes the same instance to mPresenter.loadSettings.
        viewModel = ViewModelProviders.of(this).get(HiViewModel.class);
        startService(new Intent(this, MessageService.class));
        // 获取SD卡状态
        wifiClient.getSdStatus(new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                // The reply is parsed into key/value pairs, and only the sdstatus entry is read.
                Map<String, String> maps = new TreeMap<>();
                ResponseParser.parse(response, maps);
                String sdStatus = maps.get("sdstatus");
                LogUtil.debug("hilog SD卡状态", sdStatus);
                // The raw value is stored before the switch, so toggleRecording and openGallery
                // act on it even when it is null or outside 0 to 4. For those values no flag or
                // view changes here.
                AppConstants.sdStatus = sdStatus;
                if (sdStatus != null) {
                    switch (sdStatus) {
                        case "0":// 未插SD卡
                            AppConstants.isRecording = false;
                            AppConstants.hasSdCard = false;
                            // In every non-recording case of this switch the recording indicator
                            // is hidden, the capture button is shown and the card icon is hidden.
                            // Only status 1 shows the card icon.
                            HiVideoActivity.this.hideRecordingState();
                            HiVideoActivity.this.ijk_img_capture.setVisibility(View.VISIBLE);
                            HiVideoActivity.this.ijk_img_sd.setVisibility(View.GONE);
                            ToastUtil.showShort(HiVideoActivity.this.getResources().getString(R.string.not_inserted_sd));
                            break;
                        case "1": // 正常录像
                            AppConstants.isRecording = true;
                            AppConstants.hasSdCard = true;
                            // Status 1 only shows the recording state and the card icon and leaves
                            // the capture button's visibility unchanged.
                            HiVideoActivity.this.showRecordingState();
                            HiVideoActivity.this.ijk_img_sd.setVisibility(View.VISIBLE);
                            break;
                        // Statuses 2, 3 and 4 are handled the same way: a card is present,
                        // recording is off, and the note_f_tf_card toast is shown.
                        case "2":
                            AppConstants.isRecording = false;
                            AppConstants.hasSdCard = true;
                            HiVideoActivity.this.hideRecordingState();
                            HiVideoActivity.this.ijk_img_capture.setVisibility(View.VISIBLE);
                            HiVideoActivity.this.ijk_img_sd.setVisibility(View.GONE);
                            ToastUtil.showShort(HiVideoActivity.this.getResources().getString(R.string.note_f_tf_card));
                            break;
                        case "3":
                            AppConstants.isRecording = false;
                            AppConstants.hasSdCard = true;
                            HiVideoActivity.this.hideRecordingState();
                            HiVideoActivity.this.ijk_img_capture.setVisibility(View.VISIBLE);
                            HiVideoActivity.this.ijk_img_sd.setVisibility(View.GONE);
                            ToastUtil.showShort(HiVideoActivity.this.getResources().getString(R.string.note_f_tf_card));
                            break;
                        case "4":
                            AppConstants.isRecording = false;
                            AppConstants.hasSdCard = true;
                            HiVideoActivity.this.hideRecordingState();
                            HiVideoActivity.this.ijk_img_capture.setVisibility(View.VISIBLE);
                            HiVideoActivity.this.ijk_img_sd.setVisibility(View.GONE);
                            ToastUtil.showShort(HiVideoActivity.this.getResources().getString(R.string.note_f_tf_card));
                            break;
                    }
                }
            }

            // A failed status request leaves AppConstants.sdStatus and the recording flags at
            // their previous values.
            @Override
            protected void onError(Throwable e) {

            }
        });

        // This activity is the lifecycle owner, so the observer stops with it. A null value leaves
        // both the button and audioOff unchanged.
        viewModel.getCurrent().observe(this, current -> {
            if (current != null) {
                ijk_record.setSelected(current);
                // Keeps audioOff the inverse of the selected record state, which
                // toggleAudio relies on.
                audioOff = !current;
            }
        });
        // Requested once at start-up. refreshBlackView repeats the same request when a plug change
        // arrives while recording. A failed request leaves cameraBlackView as it was.
        wifiClient.getModeParam("NORM_REC", "BLACK_VIEW", new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                Map<String, String> maps = new TreeMap<>();
                ResponseParser.parse(response, maps);
                // cameraBlackView is true only when BLACK_VIEW is exactly "OFF". A missing key or any other
                // value clears it. switchCamera refuses to run while it is set.
                if (Objects.equals(maps.get("value"), "OFF")) {
                    cameraBlackView = true;
                } else {
                    cameraBlackView = false;
                }
            }

            @Override
            protected void onError(Throwable e) {

            }
        });
        // 获取设备能力列表
        wifiClient.getCapability(new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                if (response != null) {
                    Map<String, String> maps = new TreeMap<>();
                    ResponseParser.parse(response, maps);
                    // The capability entry is a comma-separated list, so a value such as "a,b"
                    // gives two folder names.
                    AppConstants.folderNames = maps.get("capability").split(",");
                    LogUtil.debug("hilog", maps.get("capability"));
                } else {
                    // A null reply falls back to a fixed list. String.split drops the trailing
                    // empty entry, so this yields six names, not seven.
                    AppConstants.folderNames="front_emr,front_norm,back_emr,back_norm,front_photo,back_photo,".split(",");
                }
            }

            @Override
            protected void onError(Throwable e) {
                // A failed request uses the same six-name fallback as a null reply.
                AppConstants.folderNames="front_emr,front_norm,back_emr,back_norm,front_photo,back_photo,".split(",");
            }
        });
        //获取相机的状态
        queryDeviceStatus();
    }

    @Override
    protected void initHandler() {
        super.initHandler();
        // The handler keeps a reference to this activity so that it can update views and flags
        // when socket events arrive.
        messageHandler = new MessageHandler(this);
    }

    @Override
    protected void onStart() {
        // Runs each time the activity becomes visible: it asks the camera to start recording,
        // loads settings into the view model and reloads the video.
        super.onStart();
        wifiClient.sendRecordCommand("start", new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                // The 14-character SvrFuncResult= prefix is cut off by length, and the text
                // between the first and second double quote is taken. For a reply of
                // SvrFuncResult="ready" that gives ready.
                int preParam = "SvrFuncResult=".length();
                String subXmlParam = response.substring(preParam);
                String resultParam = subXmlParam.split("\"")[1];
                // A value ending in ready is handled as card present and not recording. Any other
                // value shows the recording state and sets recording, but leaves
                // AppConstants.isRecording unchanged.
                if (resultParam.endsWith("ready")) {
                    AppConstants.isRecording = false;
                    AppConstants.hasSdCard = true;
                    hideRecordingState();
                    HiVideoActivity.this.ijk_img_capture.setVisibility(View.VISIBLE);
                } else {
                    showRecordingState();
                    recording = true;
                }
            }

            @Override
            protected void onError(Throwable e) {
                // On failure only the indicator and capture button change.
                // AppConstants.isRecording keeps its value.
                hideRecordingState();
                HiVideoActivity.this.ijk_img_capture.setVisibility(View.VISIBLE);
            }
        });

        mPresenter.loadSettings(viewModel);
        // Checked right after the command is sent, with the flag as it stands at that moment. The
        // start command's callback can change the indicator again when its reply comes in.
        if (AppConstants.isRecording) {
            showRecordingState();
        }
        //重新加载视频
        reloadVideo();
    }

    @Override
    protected void onResume() {
        // Playback is restarted and the preview lens is synced on every resume, not only the
        // first.
        super.onResume();
        if (AppConstants.isRecording) {
            showRecordingState();
        }
        startPlayback();
        syncPreviewCamera();
    }

    // 获取预览的镜头
    private void syncPreviewCamera() {
        wifiClient.getPreviewCamera(new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                Map<String, String> maps = new TreeMap<>();
                ResponseParser.parse(response, maps);
                // The id is kept in the inherited previewCamId field. A missing id makes
                // fixedResolution false and skips setPreviewCamera.
                previewCamId = maps.get("previewcamid");
                // fixedResolution is true only for id "1". The reported id is then sent back
                // unchanged with setPreviewCamera.
                AppConstants.fixedResolution = "1".equals(previewCamId);
                if (previewCamId != null) {
                    wifiClient.setPreviewCamera(Integer.valueOf(previewCamId), new ResultCallback<String>() {
                        @Override
                        protected void onSuccess(String response) {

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
    }

    @OnClick
    public void onViewClicked(View view) {
        // One handler dispatches on the view id. Only settings, gallery and the record toggle
        // check isClickBlocked first. The three capture ids all lead to capturePhoto.
        switch (view.getId()) {
            case R.id.ijk_back:
                exitPreview();
                break;
            case R.id.ijk_settings:
                if (isClickBlocked()) return;
                openSettings();
                break;
            case R.id.ijk_rel_record:
                toggleAudio();
                break;
            case R.id.img_ijk_mode:
            case R.id.ijk_img_capture:
            case R.id.ijk_img_capture_h://拍照
                capturePhoto();
                break;
            case R.id.ijk_horizontal://横竖屏
                toggleOrientation();
                break;
            case R.id.ijk_switch:
                // Opens ApActivity without finishing this activity, unlike the settings and
                // gallery paths.
                launchActivity(ApActivity.class);
                break;
            case R.id.ijk_gallery://相册
                if (isClickBlocked()) return;
                openGallery();
                break;
            case R.id.ijk_snap_shot:
                if (isClickBlocked()) return;
                toggleRecording();
                break;
            case R.id.rl_mode:
                switchCamera();
                break;
        }
    }

    @Override
    protected void startWifiMonitorService() {
        // Besides the base monitor, this starts MessageService again; initData starts it as well.
        super.startWifiMonitorService();
        Intent intent = new Intent(this, MessageService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(intent);
    }

    //查看相机的状态
    private void queryDeviceStatus() {
        wifiClient.getDeviceStatus(new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                Map<String, String> maps = new TreeMap<>();
                ResponseParser.parse(response, maps);
            }

            @Override
            protected void onError(Throwable e) {

            }
        });
    }

    @Override
    protected void toggleAudio() {
        super.toggleAudio();
        // Every callback below dismisses this prompt first, on success and on error alike.
        promptDialog.showLoading(getResources().getString(R.string.main_loading));
        // Here audioOff chooses the direction: true sends AUDIO=1, false sends AUDIO=0. On
        // failure the flag keeps its value from before the call, so the next tap retries the same
        // direction. On success it flips.
        if (audioOff) {
            wifiClient.setParam("AUDIO", "1", new ResultCallback<String>() {
                @Override
                protected void onSuccess(String response) {
                    dismissPromptDialog();
                    // Success means the reply contains the substring Success anywhere; any other
                    // reply counts as a failure.
                    if (response.contains("Success")) {
                        ijk_record.setSelected(true);
                        AppConstants.CamSettings.audioEnabled = true;
                        // audioOff was true in this branch, so flipping it makes it false,
                        // matching the button now being selected.
                        audioOff = !audioOff;
                    } else {
                        audioOff = true;
                        ToastUtil.showLong(R.string.dash_setting_error);
                    }
                }

                @Override
                protected void onError(Throwable e) {
                    dismissPromptDialog();
                    audioOff = true;
                    ToastUtil.showLong(R.string.dash_setting_error);
                }
            });
        } else {
            wifiClient.setParam("AUDIO", "0", new ResultCallback<String>() {
                @Override
                protected void onSuccess(String response) {
                    dismissPromptDialog();
                    // Same success test as above. Turning audio off leaves audioOff true, so the
                    // next tap sends AUDIO=1.
                    if (response.contains("Success")) {
                        ijk_record.setSelected(false);
                        AppConstants.CamSettings.audioEnabled = false;
                        audioOff = true;
                    } else {
                        audioOff = false;
                        ToastUtil.showShort(getResources().getString(R.string.dash_setting_error));
                    }
                }

                @Override
                protected void onError(Throwable e) {
                    dismissPromptDialog();
                    audioOff = false;
                    ToastUtil.showLong(R.string.dash_setting_error);
                }
            });
        }
    }

    @Override
    protected void capturePhoto() {
        super.capturePhoto();
        // captureReady blocks overlapping captures. It is cleared before the trigger is sent and
        // set again on success, or one second after a failed reply.
        if (captureReady) {
            captureReady = false;
            promptDialog.showLoading(getResources().getString(R.string.live_capture));
            // The capture is sent as the trigger record command on the same endpoint that starts
            // and stops recording.
            wifiClient.sendRecordCommand("trigger", new ResultCallback<String>() {
                @Override
                protected void onSuccess(String response) {
                    if (response.contains("Success")) {
                        ToastUtil.showShort(getResources().getString(R.string.live_captured));
                        dismissPromptDialog();
                        captureReady = true;

                    } else {
                        ToastUtil.showShort(getResources().getString(R.string.live_capture_failed));
                        // After a failed reply, interval with take(1) emits a single 0 after one
                        // second and then completes, so the mapped item is retryCount minus 0.
                        // onComplete is what dismisses the prompt and sets captureReady again.
                        Observable.interval(1, TimeUnit.SECONDS).take(1).map(it -> retryCount - it)
                                .compose(RxSchedulers.applySchedulers())
                                .subscribe(new Observer() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        onTick((Long) o);
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {
                                        dismissPromptDialog();
                                        captureReady = true;
                                    }

                                    public void onTick(Long item) {
                                    }
                                });
                    }
                }

                @Override
                protected void onError(Throwable e) {
                    // A timeout shows dash_hi_setting_response and any other error shows
                    // dash_setting_error. captureReady is not set here.
                    LogUtil.debug("hilog throwable", String.valueOf(e));
                    dismissPromptDialog();
                    if (e instanceof SocketTimeoutException) {
                        ToastUtil.showShort(R.string.dash_hi_setting_response);
                    } else {
                        ToastUtil.showLong(R.string.dash_setting_error);
                    }
                }
            });
        } else {
            // A tap while a capture is pending only shows dash_hi_setting_fast. It sets
            // captureReady, so the tap after it can send a new trigger.
            captureReady = true;
            ToastUtil.showLong(getResources().getString(R.string.dash_hi_setting_fast));
        }
    }

    @Override
    protected void toggleRecording() {
        super.toggleRecording();
        // The wait dialog is shown before the status check, and every branch and callback below
        // dismisses it.
        com.kongzue.dialog.v3.WaitDialog.show(this, R.string.main_loading);
        // An unknown card status (null until the status reply gives one) and values other than "0"
        // to "4" send no command and only close the loading dialog.
        switch (String.valueOf(AppConstants.sdStatus)) {
            case "0":
                com.kongzue.dialog.v3.WaitDialog.dismiss();
                ToastUtil.showShort(getResources().getString(R.string.not_inserted_sd));
                break;
            case "1":
                // recording chooses between stop and start. It is also set by onStart, by socket
                // messages 3 and 4 and by onPreviewToggle, so it follows what the camera reports.
                if (recording) {
                    wifiClient.sendRecordCommand("stop", new ResultCallback<String>() {
                        @Override
                        protected void onSuccess(String response) {
                            hideRecordingState();
                            HiVideoActivity.this.ijk_img_capture.setVisibility(View.VISIBLE);
                            // recording was true in this branch, so the flip clears it.
                            recording = !recording;
                            com.kongzue.dialog.v3.WaitDialog.dismiss();
                        }

                        @Override
                        protected void onError(Throwable e) {
                            // A failed stop keeps recording set and shows the indicator again.
                            showRecordingState();
                            com.kongzue.dialog.v3.WaitDialog.dismiss();

                        }
                    });
                } else {
                    wifiClient.sendRecordCommand("start", new ResultCallback<String>() {
                        @Override
                        protected void onSuccess(String response) {
                            showRecordingState();
                            recording = true;
                            com.kongzue.dialog.v3.WaitDialog.dismiss();
                        }

                        @Override
                        protected void onError(Throwable e) {
                            // A failed start clears recording and shows the capture button instead
                            // of the indicator.
                            recording = false;
                            hideRecordingState();
                            HiVideoActivity.this.ijk_img_capture.setVisibility(View.VISIBLE);
                            com.kongzue.dialog.v3.WaitDialog.dismiss();
                        }
                    });
                }
                break;
            case "2":
            case "3":
            case "4":
                com.kongzue.dialog.v3.WaitDialog.dismiss();
                ToastUtil.showShort(getResources().getString(R.string.note_f_tf_card));
                break;
            default:
                com.kongzue.dialog.v3.WaitDialog.dismiss();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void openSettings() {
        super.openSettings();

        // emergencyRecording is set by handler message 5, when emergency recording starts, and cleared by
        // message 6. While it is set, settings, gallery and camera switching only show
        // live_urgent_now.
        if (!emergencyRecording) {
            // recording is set before any request is made, even though a stop command is sent
            // below.
            recording = true;
            // With no known deviceModel, the tap does nothing: no prompt and no request.
            if (AppConstants.deviceModel != null) {
                promptDialog.showLoading(getResources().getString(R.string.main_loading));
                // New-protocol models read four NORM_REC parameters one by one, plus TimeOSD for
                // one model and the MEDIAMODE capability, and then stop recording and open
                // settings. Other models stop recording first and then fetch all settings in one
                // request.
                if (CamResponseParser.isNewProtocolModel(AppConstants.deviceModel)) {
                    // A separate Retrofit client is built for this chain rather than going through
                    // wifiClient.
                    CameraApi api = RetrofitFactory.create("http://192.168.0.1/cgi-bin/hisnet/", CameraApi.class);
                    Observable<String> ldcRequest = api.getParam("NORM_REC", "LDC");
                    Observable<String> osdRequest = api.getParam("NORM_REC", "OSD");
                    Observable<String> mediaModeRequest = api.getParam("NORM_REC", "MEDIAMODE");
                    Observable<String> encodeRequest = api.getParam("NORM_REC", "ENC_PAYLOAD_TYPE");

                    // concat subscribes to each request only after the previous one completes, so
                    // replies come in the listed order. An error ends the chain, and the later
                    // parameters are not applied.
                    Observable.concat(ldcRequest, mediaModeRequest, osdRequest, encodeRequest)
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(response -> {
                        // val[0] serves as the loop index for the resolution lookups in case 2.
                        int[] val = new int[1];
                        // The counter picks the branch by arrival position, not by content: 1 is
                        // LDC, 2 is MEDIAMODE, 3 is OSD and 4 is ENC_PAYLOAD_TYPE. That follows
                        // the concat order, not the order the requests are declared in. settingsCallCount
                        // is only incremented here, so the cases line up only if it is 0 when the
                        // chain starts.
                        switch (++settingsCallCount) {
                            case 1:
                                if (parseValue(response) != null) {
                                    switch (parseValue(response)) {
                                        // ON and OFF set the flag. Any other value leaves
                                        // ldcEnabled unchanged.
                                        case "ON":
                                            AppConstants.CamSettings.ldcEnabled = true;
                                            break;
                                        case "OFF":
                                            AppConstants.CamSettings.ldcEnabled = false;
                                            break;
                                    }
                                }
                                break;
                            case 2:
                                // mediaMode takes the raw value, even null. resolutionIndex
                                // becomes the position of that value in the model's resolution
                                // array: a value at position 2 gives 2. If the value is not in the
                                // array, the old index stays, and if it appears twice, the last
                                // match wins.
                                AppConstants.CamSettings.mediaMode = parseValue(response);
                                // The checks go in order: two netCtrlModel prefixes, then a
                                // deviceModel prefix, then one exact deviceModel. Any other model
                                // leaves resolutionIndex unchanged.
                                if (AppConstants.netCtrlModel.startsWith("GS63S-ZX") || AppConstants.netCtrlModel.startsWith("GS63E-KAPTURE")) {
                                    if (parseValue(response) != null) {
                                        List<String> list = Arrays.asList(DashCamApplication.getAppContext().getResources().getStringArray(R.array.hi_resolution_list_s_zx));
                                        for (val[0] = 0; list.size() > val[0]; val[0]++) {
                                            if (list.get(val[0]).equals(parseValue(response))) {
                                                AppConstants.CamSettings.resolutionIndex = val[0];
                                            }
                                        }
                                    }
                                } else if (AppConstants.deviceModel.startsWith("GS63S")) {
                                    if (parseValue(response) != null) {
                                        List<String> list = Arrays.asList(DashCamApplication.getAppContext().getResources().getStringArray(R.array.hi_resolution_list_s_en));
                                        for (val[0] = 0; list.size() > val[0]; val[0]++) {
                                            if (list.get(val[0]).equals(parseValue(response))) {
                                                AppConstants.CamSettings.resolutionIndex = val[0];
                                            }
                                        }
                                    }
                                } else if ("AZDOME-M06P".equals(AppConstants.deviceModel)) {
                                    if (parseValue(response) != null) {
                                        List<String> list = Arrays.asList(DashCamApplication.getAppContext().getResources().getStringArray(R.array.hi_resolution_list_s_m06p));
                                        for (val[0] = 0; list.size() > val[0]; val[0]++) {
                                            if (list.get(val[0]).equals(parseValue(response))) {
                                                AppConstants.CamSettings.resolutionIndex = val[0];
                                            }
                                        }
                                    }
                                }
                                break;
                            case 3:
                                // Skipped for the netCtrlModel handled by the TimeOSD request
                                // below, so OSD is set from one source only. Values other than 0
                                // and 1 leave osdEnabled unchanged.
                                if (parseValue(response) != null && AppConstants.netCtrlModel != null && !AppConstants.netCtrlModel.contains("M06P-ZX")) {
                                    switch (parseValue(response)) {
                                        case "0":
                                            AppConstants.CamSettings.osdEnabled = false;
                                            break;
                                        case "1":
                                            AppConstants.CamSettings.osdEnabled = true;
                                            break;
                                    }
                                }
                                break;
                            case 4:
                                if (parseValue(response) != null) {
                                    // H264 maps to 0 and H265 to 1. Any other value leaves
                                    // encodeType unchanged.
                                    switch (parseValue(response)) {
                                        case "H264":
                                            AppConstants.CamSettings.encodeType = 0;
                                            break;
                                        case "H265":
                                            AppConstants.CamSettings.encodeType = 1;
                                            break;
                                    }
                                }
                                break;
                        }
                    }, e -> LogUtil.error("hilog", e.toString()));
                    // For this netCtrlModel, OSD comes from TimeOSD instead: a value of 1 enables
                    // it and anything else disables it.
                    if (AppConstants.netCtrlModel != null && AppConstants.netCtrlModel.contains("M06P-ZX")) {
                        wifiClient.getModeParam("NORM_REC", "TimeOSD", new ResultCallback<String>() {
                            @Override
                            protected void onSuccess(String response) {
                                AppConstants.CamSettings.osdEnabled = parseValue(response).equals("1");
                            }

                            @Override
                            protected void onError(Throwable e) {

                            }
                        });
                    }
                    wifiClient.getModeParamCapability("NORM_REC", "MEDIAMODE", new ResultCallback<String>() {
                        @Override
                        protected void onSuccess(String response) {
                            Map<String, String> maps = new TreeMap<>();
                            ResponseParser.parse(response, maps);
                            // Sets fixedResolution only when the capability is exactly "1080P30". It
                            // is never cleared here.
                            if (Objects.equals(maps.get("capability"), "1080P30")) {
                                AppConstants.fixedResolution = true;
                            }
                        }

                        @Override
                        protected void onError(Throwable e) {

                        }
                    });
                    // Sent alongside the requests above rather than after them. The move to the
                    // settings screen happens only in this callback.
                    wifiClient.sendRecordCommand("stop", new ResultCallback<String>() {
                        @Override
                        protected void onSuccess(String response) {
                            dismissPromptDialog();
                            // needsRefresh is cleared before leaving, so the -1 play state on the
                            // next preview does not refresh again.
                            needsRefresh = false;
                            launchActivity(CameraSettingsActivity.class);
                            finish();
                            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                        }

                        @Override
                        protected void onError(Throwable e) {
                            dismissPromptDialog();
                            ToastUtil.showLong(R.string.dash_setting_error);
                        }
                    });
                } else {
                    // For other models the order is strict: stop recording, then getAllSettings.
                    // The settings screen opens only after both succeed.
                    wifiClient.sendRecordCommand("stop", new ResultCallback<String>() {
                        @Override
                        protected void onSuccess(String response) {
                            wifiClient.getAllSettings(new ResultCallback<HiGetSettingBean>() {
                                @Override
                                protected void onSuccess(HiGetSettingBean getSettingBean) {
                                    dismissPromptDialog();
                                    // Cleared first, so a null bean leaves the map empty instead
                                    // of keeping the previous values.
                                    DashCamApplication.hiCurrentValues.clear();
                                    if (getSettingBean != null) {
                                        // The map is replaced with the bean's current values
                                        // rather than merged into the cleared one.
                                        DashCamApplication.hiCurrentValues = getSettingBean.getCurrentValues();
                                    }
                                    needsRefresh = false;
                                    launchActivity(CameraSettingsActivity.class);
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                                }

                                @Override
                                protected void onError(Throwable e) {
                                    Log.d("hilog", e.toString());
                                    dismissPromptDialog();
                                    ToastUtil.showLong(R.string.dash_setting_error);
                                }
                            });
                        }

                        @Override
                        protected void onError(Throwable e) {
                            dismissPromptDialog();
                            ToastUtil.showLong(R.string.dash_setting_error);
                        }
                    });
                }
            }
        } else {
            ToastUtil.showShort(getResources().getString(R.string.live_urgent_now));
        }
    }

    /**
     * Parses a reply into key/value pairs and returns the value entry, or null when the reply has
     * none.
     */
    private String parseValue(String response) {
        Map<String, String> keyValuePair = new TreeMap<>();
        ResponseParser.parse(response, keyValuePair);
        return keyValuePair.get("value");
    }

    @Override
    public void onPreviewToggle(String text) {
        // Text 1 shows the recording state without changing recording. Any other text clears
        // recording, hides the indicator and shows the capture button.
        if (text.equals("1")) {
            showRecordingState();
        } else {
            recording = false;
            hideRecordingState();
            ijk_img_capture.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void openGallery() {
        super.openGallery();
        // In landscape (isPortrait false) the screen is first rotated back before
        // the gallery is opened.
        if (!isPortrait) {
            toggleOrientation();
        }
        // Needs a known deviceModel. Only status 1 goes on; 0 and 2 to 4 show toasts, and any
        // other status, including null, does nothing.
        if (AppConstants.deviceModel != null) {
            switch (String.valueOf(AppConstants.sdStatus)) {
                case "0":
                    ToastUtil.showShort(getResources().getString(R.string.not_inserted_sd));
                    break;
                case "1":
                    if (!emergencyRecording) {
                        promptDialog.showLoading(getResources().getString(R.string.main_loading));
                        // Recording is stopped first. New-protocol models then set APP_SET_PAGE to
                        // 1 and open the photos screen directly; other models go through
                        // openPhotos, which switches the work mode first.
                        wifiClient.sendRecordCommand("stop", new ResultCallback<String>() {
                            @Override
                            protected void onSuccess(String response) {
                                if (CamResponseParser.isNewProtocolModel(AppConstants.deviceModel)) {
                                    wifiClient.setParam("APP_SET_PAGE", "1", new ResultCallback<String>() {
                                        @Override
                                        protected void onSuccess(String response) {
                                            dismissPromptDialog();
                                            launchActivity(HiCameraPhotosActivity.class);
                                            finish();
                                            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                                        }

                                        @Override
                                        protected void onError(Throwable e) {
                                            ToastUtil.showLong(R.string.dash_setting_error);
                                            dismissPromptDialog();
                                        }
                                    });
                                } else {
                                    openPhotos();
                                }
                            }

                            @Override
                            protected void onError(Throwable e) {
                                dismissPromptDialog();
                                // A timeout shows dash_hi_setting_response and any other error
                                // shows dash_setting_error, as in capturePhoto.
                                if (e instanceof SocketTimeoutException) {
                                    ToastUtil.showLong(R.string.dash_hi_setting_response);
                                } else {
                                    ToastUtil.showLong(R.string.dash_setting_error);
                                }
                            }
                        });
                    } else {
                        ToastUtil.showShort(getResources().getString(R.string.live_urgent_now));
                    }
                    break;
                case "2":
                case "3":
                case "4":
                    ToastUtil.showShort(getResources().getString(R.string.note_f_tf_card));
                    break;
            }
        }

    }

    /**
     * Chains two requests: work mode PLAYBACK, then APP_SET_PAGE 1. The photos screen opens and
     * this activity finishes only when both succeed; each failure shows dash_setting_error.
     */
    private void openPhotos() {
        wifiClient.setWorkMode("PLAYBACK", new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                wifiClient.setParam("APP_SET_PAGE", "1", new ResultCallback<String>() {
                    @Override
                    protected void onSuccess(String response) {
                        LoadingDialog.dismiss();
                        launchActivity(HiCameraPhotosActivity.class);
                        finish();
                        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                    }

                    @Override
                    protected void onError(Throwable e) {
                        ToastUtil.showLong(R.string.dash_setting_error);
                        LoadingDialog.dismiss();
                    }
                });
            }

            @Override
            protected void onError(Throwable e) {
                LoadingDialog.dismiss();
                ToastUtil.showLong(R.string.dash_setting_error);
            }
        });
    }

    @Override
    protected void switchCamera() {
        super.switchCamera();
        if (!emergencyRecording) {
            promptDialog.showLoading(getResources().getString(R.string.main_loading));
            if (!cameraBlackView) {
                wifiClient.toggleCamera(new ResultCallback<String>() {
                    @Override
                    protected void onSuccess(String response) {
                        // Success is detected by the substring Success. Any other reply closes the
                        // prompt with dash_setting_error.
                        if (response.contains("Success")) {
                            Map<String, String> maps = new TreeMap<>();
                            ResponseParser.parse(response, maps);
                            // fixedResolution follows the new id and is true only for 1, as in
                            // syncPreviewCamera. The same id is then set as the preview camera,
                            // and on success the current videoUrl, if any, is set on the player
                            // again.
                            AppConstants.fixedResolution = maps.get("camera").equals("1");
                            wifiClient.setPreviewCamera(Integer.parseInt(maps.get("camera")), new ResultCallback<String>() {
                                @Override
                                protected void onSuccess(String response) {
                                    if (videoUrl != null) {
                                        video_view.setUrl(videoUrl);
                                    }
                                    dismissPromptDialog();
                                }

                                @Override
                                protected void onError(Throwable e) {
                                    dismissPromptDialog();
                                }
                            });
                        } else {
                            dismissPromptDialog();
                            ToastUtil.showShort(getResources().getString(R.string.dash_setting_error));
                        }
                    }

                    @Override
                    protected void onError(Throwable e) {
                        dismissPromptDialog();
                    }
                });
            } else {
                dismissPromptDialog();
                // While cameraBlackView is set, no request is sent and only dash_hi_setting_pull
                // is shown.
                ToastUtil.showShort(getResources().getString(R.string.dash_hi_setting_pull));
            }
        } else {
            ToastUtil.showShort(getResources().getString(R.string.live_urgent_now));
        }
    }

    @Override
    protected void toggleOrientation() {
        super.toggleOrientation();
        // From portrait (isPortrait true): go landscape full screen and clear the
        // flag. Otherwise return to portrait and set it.
        if (isPortrait) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            ijk_horizontal.setImageDrawable(getResources().getDrawable(R.mipmap.ic_screen_small));
            setControlsVisibility(View.GONE);
            captureRL_horizontal.setVisibility(View.VISIBLE);
            // In landscape the frame fills the screen in both directions.
            frameLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            frameLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            isPortrait = !isPortrait;
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ijk_horizontal.setImageDrawable(getResources().getDrawable(R.mipmap.ic_screen_all));
            setControlsVisibility(View.VISIBLE);
            captureRL_horizontal.setVisibility(View.GONE);
            // Going back to portrait always shows img_ijk_switch and hides img_ijk_mode.
            img_ijk_switch.setVisibility(View.VISIBLE);
            img_ijk_mode.setVisibility(View.GONE);
            // originalFrameHeight restores the portrait height. If it is 0, the frame keeps its
            // full-screen size.
            if (originalFrameHeight != 0) {
                frameLayout.getLayoutParams().height = originalFrameHeight;
                frameLayout.getLayoutParams().width= ViewGroup.LayoutParams.MATCH_PARENT;
            }
            isPortrait = true;
        }
    }

    /**
     * Repeats the BLACK_VIEW read from initData, so cameraBlackView can change while the preview
     * is open.
     */
    private void refreshBlackView() {
        wifiClient.getModeParam("NORM_REC", "BLACK_VIEW", new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                Map<String, String> maps = new TreeMap<>();
                ResponseParser.parse(response, maps);
                if (Objects.equals(maps.get("value"), "OFF")) {
                    cameraBlackView = true;
                } else {
                    cameraBlackView = false;
                }
            }

            @Override
            protected void onError(Throwable e) {

            }
        });
    }


    @Override
    protected void exitPreview() {
        super.exitPreview();
        wifiClient.clientRegister("unregister", AppConstants.deviceIp, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                // Only a successful unregister posts 6 on RxBus code 10008 before leaving.
                RxBus.getDefault().post(10008, 6);

                exitActivity();
            }

            @Override
            protected void onError(Throwable e) {
                exitActivity();
            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape only returns to portrait; in portrait it leaves through exitPreview.
        // super is not called for Back, so the base key handling does not run for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isPortrait) {
                toggleOrientation();
            } else {
                exitPreview();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitActivity() {
        // Stops the Wi-Fi monitor before finishing. Both exit paths in exitPreview end here.
        stopWifiMonitorService();
        finish();
    }

    // 视频播放状态
    @Override
    public void onPlayStateChanged(int playState) {
        LogUtil.debug("hiplay playState", String.valueOf(playState));
        // Only -1, 3 and 5 are acted on. 3 hides the loading view and may start the flash
        // animation, 5 refreshes the player, and all other states are only logged.
        switch (playState) {
            // For -1 the player is stopped, released and restarted unless emergencyRecording is set. A
            // pending needsRefresh causes one refresh and is then cleared.
            case -1:
                if (!emergencyRecording) {
                    video_view.stopPlayback();
                    video_view.release();
                    startPlayback();
                    if (needsRefresh) {
                        video_view.refresh();
                        needsRefresh = !needsRefresh;
                    }
                }
                break;
            case 3:
                hideLoading();
                // The flash animation is shown only while recording, and only when showFlash or
                // showGif is set. Failure to load the GIF is logged and ignored.
                if (AppConstants.isRecording) {
                    if (AppConstants.showFlash || showGif) {
                        try {
                            // A new GifDrawable is loaded from the flash resource each time state
                            // 3 arrives and replaces the image view's drawable.
                            GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.flash);
                            gifImageView.setImageDrawable(gifDrawable);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 5:
                video_view.refresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    /**
     * Receives socket messages posted on RxBus code 9002. A message containing BindException sets
     * MessageService.bindFailed and shows a dialog whose OK button exits the preview.
     */
    @RxSubscribe(code = 9002)
    public void rxBusEvent(String socketMessage) {
        if (socketMessage.contains("BindException")) {
            MessageService.bindFailed = true;
            com.kongzue.dialog.v3.MessageDialog.show(this, getResources().getString(R.string.album_note),
                    getResources().getString(R.string.settings_socket_port),
                    getResources().getString(R.string.cam_album_confirm))
                    .setOnOkButtonClickListener((baseDialog, v) -> {
                        exitPreview();
                        return false;
                    });
        }
        LogUtil.debug("hiplay Socket", socketMessage);
        // The text is parsed as JSON into HiSocketMessage, and its eventid picks a handler code.
        // Event ids not listed are dropped.
        Gson gson = new Gson();
        HiSocketMessage hiSocketMessage = gson.fromJson(socketMessage, HiSocketMessage.class);
        LogUtil.debug("hiplay Socket eventid", hiSocketMessage.getEventid());
        switch (hiSocketMessage.getEventid()) {
            case "STATEMNG_START":// 开始录像
                messageHandler.sendEmptyMessage(3);
                break;
            case "STATEMNG_STOP":// 停止录像
                messageHandler.sendEmptyMessage(4);
                break;
            case "STATEMNG_EMR_BEGIN":// 开始紧急录像
                messageHandler.sendEmptyMessage(5);
                break;
            case "STATEMNG_EMR_END":// 结束紧急录像
                messageHandler.sendEmptyMessage(6);
                break;
            case "AHDMNG_PLUG_CHANGE":
                messageHandler.sendEmptyMessage(7);
                break;
            case "MD_MOTIONSTATE_CHANGE":
                // Motion state is the only event that carries data: arg1 becomes the message
                // object, which MessageHandler compares with 1.
                Message message = new Message();
                message.what = 9;
                message.obj = hiSocketMessage.getArg1();
                messageHandler.sendMessage(message);
                break;
        }
    }

    /**
     * Applies socket events to the activity. Codes 3 and 4 start and stop recording state, 5 and 6
     * set and clear emergencyRecording, 7 handles plug changes and 9 handles motion state.
     */
    public static class MessageHandler extends Handler {

        /**
         * Every access in handleMessage goes through this reference.
         */
        WeakReference<HiVideoActivity> activityRef;

        Activity activity;

        MessageHandler(HiVideoActivity activity) {
            this.activity = activity;
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Code 3 also queries the device status again after showing the recording state.
                case 3:
                    activityRef.get().recording = true;
                    activityRef.get().showRecordingState();
                    activityRef.get().queryDeviceStatus();
                    break;
                case 4:
                    activityRef.get().recording = false;
                    activityRef.get().hideRecordingState();
                    activityRef.get().ijk_img_capture.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    // An emergency start only takes effect while AppConstants.isRecording is set;
                    // otherwise message 5 is ignored.
                    if (AppConstants.isRecording) {
                        activityRef.get().emergencyRecording = true;
                        activityRef.get().showLoadingDialog(activityRef.get().getResources().getString(R.string.live_urgent_now));
                    }
                    break;
                case 6:
                    // Code 6 clears the flag and dismisses LoadingDialog whether or not message 5
                    // had shown it.
                    activityRef.get().emergencyRecording = false;
                    LoadingDialog.dismiss();
                    break;
                case 7:
                    // A plug change acts only while recording, and then also shows
                    // note_rear_camera.
                    if (AppConstants.isRecording) {
                        // A plug change re-reads BLACK_VIEW so that cameraBlackView, and with it camera
                        // switching, follows the new state.
                        activityRef.get().refreshBlackView();
                        ToastUtil.showShort(R.string.note_rear_camera);
                    }
                    break;
                case 9:
                    // msg.obj is the string arg1 from the socket message. 1 shows the recording
                    // state; anything else hides it and shows the capture button. The recording
                    // field is not changed here.
                    if (msg.obj.equals("1")) {
                        activityRef.get().showRecordingState();
                    } else {
                        activityRef.get().hideRecordingState();
                        activityRef.get().ijk_img_capture.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }
}
