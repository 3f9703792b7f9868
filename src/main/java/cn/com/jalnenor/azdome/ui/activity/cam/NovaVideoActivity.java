/*
 * Drives a live camera view over Wi-Fi on top of the shared IJK player activity. Button taps
 * arrive at onViewClicked and go to handlers that send numbered commands through mPresenter or
 * wifiClient and update the screen from the replies. Fields shared between handlers (recording,
 * recordOff, captureReady, showGif, needsRefresh, isPortrait) and the global
 * AppConstants.isVideoMode and hasSdCard flags decide which command goes out and what is shown.
 * Messages pushed from the camera arrive on rxBusEvent and reach MessageHandler through uiHandler.
 * Opening the gallery or settings starts another activity and finishes this one.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.OnClick;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.api.ResultCallback;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.data.sd.SdCardInfo;
import cn.com.jalnenor.azdome.global.DashCamApplication;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamRtspBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamPhotoBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSDBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.getbean.NovaCamGetBean;
import cn.com.jalnenor.azdome.parser.json.JsonParser;
import cn.com.jalnenor.azdome.presenter.main.VideoMainPresenter;
import cn.com.jalnenor.azdome.service.NovaMessageService;
import cn.com.jalnenor.azdome.ui.widgets.ConfirmDialog;
import cn.com.jalnenor.azdome.util.CamUtils;
import cn.com.library.global.GlobalApplication;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxSubscribe;
import cn.com.library.util.LogUtil;
import cn.com.library.util.ToastUtil;
import cn.com.library.widgets.LoadingDialog;

import com.orhanobut.logger.Logger;

import pl.droidsonroids.gif.GifDrawable;

import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.List;

public class NovaVideoActivity extends BaseIjkVideoActivity {

    /**
     * Assigned in initHandler. rxBusEvent posts to it, so initHandler must run before the first
     * bus event arrives.
     */
    private Handler uiHandler;//接收摄像头消息
    private final VideoMainPresenter camControl = VideoMainPresenter.newInstance();

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // With a card present the presenter is initialised here and again in every onStart.
        if (AppConstants.hasSdCard) {
            mPresenter.init(this);
            ijk_img_sd.setVisibility(View.VISIBLE);
        } else {
            ijk_img_sd.setVisibility(View.GONE);
            ToastUtil.show(getResources().getString(R.string.not_inserted_sd));
        }

        showGif = false;

        hideRecordingState();

        // The stored value under key "2007" sets the record button, and a missing key counts as
        // "1", so the button starts selected. recordOff holds the opposite, so onRecordClicked
        // knows which value to send next.
        ijk_record.setSelected(configStore.getString(String.valueOf(2007), "1").equals("1"));
        recordOff = !ijk_record.isSelected();

        onIdle();
    }

    @Override
    protected void initHandler() {
        super.initHandler();
        // MessageHandler reaches this activity through a WeakReference, and its switch reads
        // fields and calls private methods of this class.
        uiHandler = new MessageHandler(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // NovaMessageService is started on every start, not only the first. onBackClicked stops it
        // through stopWifiMonitorService.
        startWifiMonitorService();
        if (AppConstants.hasSdCard) {
            mPresenter.init(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stream is reloaded on every resume, including the first one after initView.
        reloadVideo();
    }

    //region 按钮事件分发
    @OnClick({R.id.ijk_back, R.id.ijk_settings, R.id.ijk_rel_record, R.id.ijk_img_capture, R.id.ijk_img_capture_h, R.id.ijk_horizontal, R.id.ijk_gallery, R.id.ijk_snap_shot, R.id.rl_mode, R.id.img_ijk_mode})
    public void onViewClicked(View view) {
        // Gallery, settings and snapshot return early when isFastClick reports a repeat tap. The
        // other buttons act on every tap. Three different ids (img_ijk_mode, ijk_img_capture,
        // ijk_img_capture_h) all lead to onCaptureClicked.
        switch (view.getId()) {
            case R.id.ijk_gallery:
                if (isFastClick()) return;
                openGallery();
                break;
            case R.id.ijk_horizontal:
                toggleFullScreen();
                break;
            case R.id.ijk_settings:
                if (isFastClick()) return;
                openSettings();
                break;
            case R.id.ijk_snap_shot:
                if (isFastClick()) return;
                onSnapShotClicked();
                break;
            case R.id.img_ijk_mode:
                onCaptureClicked();
                break;
            case R.id.rl_mode:
                switchMode();
                break;
            case R.id.ijk_rel_record:
                onRecordClicked();
                break;
            case R.id.ijk_back:
                onBackClicked();
                break;
            case R.id.ijk_img_capture:
                onCaptureClicked();
                break;
            case R.id.ijk_img_capture_h:
                onCaptureClicked();
                break;
        }
    }
    //endregion

    @Override
    protected void startWifiMonitorService() {
        super.startWifiMonitorService();
        Intent intent = new Intent(this, NovaMessageService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(intent);
    }

    @Override
    public void navigateToPhotos() {
        // Dismisses the loading dialog shown by openGallery, then opens the photo list. finish
        // runs before the transition is applied, so back from the photo list does not return here.
        super.navigateToPhotos();
        LoadingDialog.dismiss();
        openActivity(CameraPhotosActivity.class);
        finish();
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

    @Override
    public void onLoadFinished() {
        // Playback starts only after the loading dialog is closed.
        super.onLoadFinished();
        LoadingDialog.dismiss();
        startPlayback();
    }

    /**
     * 录音开关
     */
    @Override
    protected void onRecordClicked() {
        super.onRecordClicked();
        // The command goes out and the button and flag flip without waiting for a reply. Example:
        // recordOff true sends 1, selects the button and sets recordOff false; the next tap sends
        // 0 and sets it back to true.
        if (recordOff) {
            mPresenter.sendSetting(1, 2007, 1);
            ijk_record.setSelected(true);
            recordOff = !recordOff;
        } else {
            mPresenter.sendSetting(1, 2007, 0);
            ijk_record.setSelected(false);
            recordOff = true;
        }
    }

    /**
     * 抓拍
     */
    @Override
    protected void onCaptureClicked() {
        super.onCaptureClicked();
        // This toast shows on every tap, before the support check. When live snapshots are
        // unsupported, captureReady is left unchanged.
        ToastUtil.show(getResources().getString(R.string.dash_hi_setting_capture));
        // captureReady alternates on every tap while capture is supported, so command 2017 goes
        // out on one tap and the next tap only shows a toast. initCaptureState sets it back to
        // true in video mode.
        if (AppConstants.supportsLiveSnapshot) {
            if (captureReady) {
                mPresenter.sendCmd(1, 2017);
            } else {
                ToastUtil.show(getResources().getString(R.string.dash_ijk_snap));
            }
            captureReady = !captureReady;
        } else {
            ToastUtil.show(getResources().getString(R.string.not_supported));
        }
    }

    /**
     * Turns the status codes that rxBusEvent takes from command-3020 messages into screen actions.
     * Codes -7, 8, 1 and 2 are handled and any other code is ignored. The switch reads the
     * activity from activityRef, not from the activity field.
     */
    public static class MessageHandler extends Handler {
        //Callbacks reference to the Activity which initialized this Handler
        WeakReference<NovaVideoActivity> activityRef;
        Activity activity;

        MessageHandler(NovaVideoActivity activity) {
            this.activity = activity;
            this.activityRef = new WeakReference<>(activity);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -7:
                    // SD卡剩余空间不足
                    activityRef.get().fetchCameraStatus();
                    ToastUtil.show(GlobalApplication.getContext().getResources().getString(R.string.nova_sd_full));
                    break;
                case 8:
                    activityRef.get().showExitDialog();
                    break;
                case 1:
                    // Status 1 sets recording and shows the indicator before sendRecordCommand(1)
                    // is sent. The indicator is shown again only if the reply status is 0.
                    activityRef.get().recording = true;
                    activityRef.get().showRecordingState();
                    activityRef.get().sendRecordCommand(1);
                    break;
                case 2:
                    // Status 2 mirrors status 1: it clears the flag, hides the indicator and sends
                    // 0.
                    activityRef.get().recording = false;
                    activityRef.get().hideRecordingState();
                    activityRef.get().sendRecordCommand(0);
                    break;
            }
        }
    }

    /**
     * 拍照或录像
     */
    @Override
    protected void onSnapShotClicked() {
        super.onSnapShotClicked();
        // In video mode this toggles recording. The recording flag flips as soon as the command is
        // sent, not when the reply arrives. In photo mode command 1001 takes a picture, and the
        // dialog closes on both success and error.
        if (AppConstants.hasSdCard) {
            if (AppConstants.isVideoMode) {
                if (recording) {
                    // 停止录像
                    showLoadingDialog(getResources().getString(R.string.cam_album_loading));
                    sendRecordCommand(0);
                    recording = !recording;
                } else {
                    // 开始录像
                    showLoadingDialog(getResources().getString(R.string.cam_album_loading));
                    sendRecordCommand(1);
                    recording = true;
                }
            } else {
                showLoadingDialog(getResources().getString(R.string.mStar_dash_setting_capture));
                wifiClient.capturePhoto(1, 1001, new ResultCallback<NovaCamPhotoBean>() {
                    @Override
                    protected void onSuccess(NovaCamPhotoBean data) {
                        LoadingDialog.dismiss();
                    }

                    @Override
                    protected void onError(Throwable t) {
                        LoadingDialog.dismiss();
                        LogUtil.d("ltnq", String.valueOf(t));
                    }
                });
            }
        } else {
            ToastUtil.show(getResources().getString(R.string.not_inserted_sd));
        }
    }

    /**
     * 相册
     */
    @Override
    protected void openGallery() {
        super.openGallery();
        // isPortrait false means fullscreen is active, so fullscreen is left first.
        if (!isPortrait) {
            toggleFullScreen();
        }

        if (AppConstants.hasSdCard) {
            // While recording, the gallery stays closed and only a toast shows. Otherwise
            // isVideoMode is forced to true before command 3001 is sent with parameter 2, and the
            // loading dialog stays up until navigateToPhotos dismisses it.
            if (!recording) {
                AppConstants.isVideoMode = true;
                showLoadingDialog(getResources().getString(R.string.cam_album_loading));
                mPresenter.sendCmdParam(1, 3001, 2);
            } else {
                ToastUtil.show(getResources().getString(R.string.please_stop_recording));
            }
        } else {
            ToastUtil.show(getResources().getString(R.string.not_inserted_sd));
        }
    }

    /**
     * 获取摄像头全部状态
     */
    private void fetchCameraStatus() {
        // The reply holds two lists, cmd and status, matched by index, so status must have at
        // least as many entries as cmd. Every pair is saved in configStore under its command
        // string, which is where initView later reads key "2007". On error nothing is stored.
        wifiClient.getAllStatus(1, 3014, new ResultCallback<NovaCamGetBean>() {
            @Override
            protected void onSuccess(NovaCamGetBean data) {

                List<String> cmd = data.getCmd();
                List<String> status = data.getStatus();

                for (int i = 0; i < cmd.size(); i++) {
                    // For entry "2016" the status goes to onRecordStatus, and "0" also hides the
                    // recording indicator.
                    if (cmd.get(i).equals("2016")) {
                        onRecordStatus(status.get(i));
                        if (status.get(i).equals("0")) {
                            hideRecordingState();
                        }
                    }

                    configStore.put(cmd.get(i), status.get(i));
                }
            }

            @Override
            protected void onError(Throwable t) {

            }
        });
    }

    /**
     * 拍照与录像模式切换
     */
    @Override
    protected void switchMode() {
        super.switchMode();
        // The branch depends on the mode before the switch. Video mode sends 3001 with 0 and then
        // uses the photo link from 2019. Photo mode sends 3001 with 1 and uses the movie link.
        if (AppConstants.isVideoMode) {
            showLoadingDialog(getResources().getString(R.string.dash_ijk_photograph));
            wifiClient.sendCommand(1, 3001, 0, new ResultCallback<CamListCmdBean>() {
                @Override
                protected void onSuccess(CamListCmdBean data) {
                    wifiClient.getLiveViewLink(1, 2019, new ResultCallback<CamRtspBean>() {//fetch image rtsp from camera
                        @Override
                        protected void onSuccess(CamRtspBean camRtspBean) {
                            // If the 2019 request fails, videoUrl keeps its old link and only the
                            // dialog closes.
                            videoUrl = camRtspBean.getPhotoLiveViewLink();
                            Log.d("ltnq", camRtspBean.getPhotoLiveViewLink());
                            LoadingDialog.dismiss();
                            video_view.start();
                        }

                        @Override
                        protected void onError(Throwable t) {
                            Log.e("ltnq", t.toString());
                            LoadingDialog.dismiss();
                        }
                    });
                }

                @Override
                protected void onError(Throwable t) {
                    LoadingDialog.dismiss();
                }
            });
            // These lines run right after the request is sent, before any reply. The player is
            // released and the mode flips whatever the camera answers. needsRefresh makes the next
            // -1 play state refresh once.
            hideRecordingState();
            recording = false;
            video_view.release();
            needsRefresh = true;
            AppConstants.isVideoMode = !AppConstants.isVideoMode;
        } else {
            showLoadingDialog(getResources().getString(R.string.dash_ijk_videotape));
            // If command 3001 fails, the 2019 link request is skipped and only the dialog closes,
            // but the lines after the request still run.
            wifiClient.sendCommand(1, 3001, 1, new ResultCallback<CamListCmdBean>() {
                @Override
                protected void onSuccess(CamListCmdBean data) {
                    wifiClient.getLiveViewLink(1, 2019, new ResultCallback<CamRtspBean>() {//fetch video rtsp from camera
                        @Override
                        protected void onSuccess(CamRtspBean camRtspBean) {
                            videoUrl = camRtspBean.getMovieLiveViewLink();
                            Log.d("ltnq", camRtspBean.getMovieLiveViewLink());
                            LoadingDialog.dismiss();
                            video_view.start();
                        }

                        @Override
                        protected void onError(Throwable t) {
                            Log.e("ltnq", t.toString());
                            LoadingDialog.dismiss();
                        }
                    });
                }

                @Override
                protected void onError(Throwable t) {
                    LoadingDialog.dismiss();
                }
            });
            // Unlike the video-mode branch, this one does not hide the recording indicator, and it
            // sets the mode to video directly.
            recording = false;
            video_view.release();
            needsRefresh = true;
            AppConstants.isVideoMode = true;
        }
    }

    @Override
    public void initCaptureState() {
        super.initCaptureState();
        // Only video mode arms capture; in photo mode captureReady keeps its value.
        if (AppConstants.isVideoMode) {
            captureReady = true;
        }
    }

    /**
     * 控制录像
     */
    private void sendRecordCommand(int par) {
        // par is 1 to start and 0 to stop. The indicator changes only when the reply status is 0.
        // Any other par is sent but changes nothing on screen.
        wifiClient.sendCommand(1, 2001, par, new ResultCallback<CamListCmdBean>() {
            // The loading dialog closes on both paths, so the dialogs from onSnapShotClicked are
            // closed here.
            @Override
            protected void onSuccess(CamListCmdBean camCameraResult) {
                LoadingDialog.dismiss();
                if (camCameraResult.getStatus() == 0) {
                    if (par == 0) {
                        hideRecordingState();
                    } else if (par == 1) {
                        showRecordingState();
                        // showGif set here makes the flash image appear on the next playing
                        // state even outside video mode.
                        showGif = true;
                        onIdle();
                    }
                }
            }

            @Override
            protected void onError(Throwable t) {
                LoadingDialog.dismiss();
                // Only a timeout shows a toast. Other errors are logged and leave the screen
                // unchanged.
                if (t instanceof SocketTimeoutException) {
                    ToastUtil.showRes(R.string.dash_hi_setting_response);
                }
                Logger.d(String.valueOf(t));
            }
        });
    }

    /**
     * 全屏与否
     */
    @Override
    protected void toggleFullScreen() {
        super.toggleFullScreen();
        // isPortrait true means portrait with controls shown. Entering fullscreen clears it,
        // and leaving sets it back.
        if (isPortrait) {
            // Entering fullscreen adds the fullscreen window flag, turns to sensor landscape,
            // hides the controls and stretches the frame to fill both dimensions.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);//翻转

            ijk_horizontal.setImageDrawable(getResources().getDrawable(R.mipmap.ic_screen_small));

            setControlsVisibility(View.GONE);//控件隐藏
            frameLayout.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
            frameLayout.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            isPortrait = !isPortrait;
        } else {
            // Leaving fullscreen also hides the horizontal capture row and the mode icon and shows
            // the switch icon.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ijk_horizontal.setImageDrawable(getResources().getDrawable(R.mipmap.ic_screen_all));

            setControlsVisibility(View.VISIBLE);
            captureRL_horizontal.setVisibility(View.GONE);
            img_ijk_switch.setVisibility(View.VISIBLE);
            img_ijk_mode.setVisibility(View.GONE);
            // originalFrameHeight 0 means no height was saved, so the frame keeps its fullscreen
            // size and only isPortrait is reset.
            if (originalFrameHeight != 0) {
                frameLayout.getLayoutParams().height = originalFrameHeight;
                frameLayout.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            }
            isPortrait = true;
        }
    }

    /**
     * 设备提示Dialog，确认后关闭页面
     */
    private void showExitDialog() {
        // Confirming the dialog calls finish, so the activity closes when the user accepts.
        ConfirmDialog dialog = ConfirmDialog.create(this);
        dialog.show(dialog, false, R.string.dialog_activity_title, R.string.dash_hi_setting_device,
                this::finish
        );
    }

    /**
     * 进入设置
     */
    @Override
    public void openSettings() {
        super.openSettings();
        // Requires a card and no recording. On success the requests run in a chain: 3031 with
        // "all" fills DashCamApplication.novaSettings, then 3017 supplies the card size as a
        // decimal string, which is formatted into SdCardInfo.sdSpace. A failure of 3017 still
        // opens settings. A failure of 3031 only closes the dialog.
        if (AppConstants.hasSdCard) {
            if (!recording) {
                showLoadingDialog(getResources().getString(R.string.cam_album_loading));
                wifiClient.getSettingItems(1, 3031, "all", new ResultCallback<NovaCamBean>() {
                    @Override
                    protected void onSuccess(NovaCamBean data) {
                        DashCamApplication.novaSettings = data.getItem();
                        wifiClient.getSdInfo(1, 3017, new ResultCallback<NovaCamSDBean>() {
                            @Override
                            protected void onSuccess(NovaCamSDBean sdBean) {
                                SdCardInfo.sdSpace = CamUtils.formatSize(Long.parseLong(sdBean.getValue()));
                                LogUtil.d("ltnq sd", sdBean.getValue());
                                goToCameraSettings();
                            }

                            @Override
                            protected void onError(Throwable t) {
                                LogUtil.e("ltnq sd", t.toString());
                                goToCameraSettings();
                            }
                        });
                    }

                    @Override
                    protected void onError(Throwable t) {
                        LoadingDialog.dismiss();
                    }
                });
            } else {
                ToastUtil.show(getResources().getString(R.string.please_stop_recording));
            }
        } else {
            ToastUtil.show(getResources().getString(R.string.not_inserted_sd));
        }
    }

    /**
     * for nova
     */
    public void goToCameraSettings() {
        // In video mode settings open at once. Otherwise command 3001 is sent with 1 first, and
        // settings open whether it succeeds or fails, with isVideoMode set to true on both paths.
        if (AppConstants.isVideoMode) {
            openActivity(CameraSettingsActivity.class);
            finish();
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
        } else {
            showLoadingDialog(getResources().getString(R.string.cam_album_loading));
            wifiClient.sendCommand(1, 3001, 1, new ResultCallback<CamListCmdBean>() {
                @Override
                protected void onSuccess(CamListCmdBean data) {
                    AppConstants.isVideoMode = true;
                    LoadingDialog.dismiss();
                    openActivity(CameraSettingsActivity.class);
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                }

                @Override
                protected void onError(Throwable t) {
                    AppConstants.isVideoMode = true;
                    LoadingDialog.dismiss();
                    openActivity(CameraSettingsActivity.class);
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                }
            });
        }
    }

    /**
     * 返回
     */
    @Override
    protected void onBackClicked() {
        super.onBackClicked();
        // Code 10008 with value 6 is posted on RxBus before the message service is stopped and the
        // activity finishes.
        RxBus.get().post(10008, 6);
        stopWifiMonitorService();
        finish();
    }

    /**
     * 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key leaves fullscreen if it is active, otherwise it acts like the back button.
        // super is never called for the back key, and false is returned on both paths.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isPortrait) {
                toggleFullScreen();
            } else {
                onBackClicked();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void stopWifiMonitorService() {
        // Stops NovaMessageService after the base class has stopped its own monitor.
        super.stopWifiMonitorService();

        Intent intent = new Intent(this, NovaMessageService.class);
        stopService(intent);
    }

    private void onIdle() {
    }


    @Override
    public void onPlayStateChanged(int playState) {
        LogUtil.d("kaka playState", String.valueOf(playState));
        // Only play states -1, 3 and 5 are handled, and any other state is ignored.
        switch (playState) {
            // The player is torn down and restarted. After a mode switch, needsRefresh adds one
            // refresh and is then cleared.
            case -1:
                video_view.stopPlayback();
                video_view.release();
                startPlayback();

                if (needsRefresh) {
                    video_view.refresh();
                    needsRefresh = !needsRefresh;
                }
                break;
            case 3:
                // The loading bar is hidden on every state-3 report. A failure to load the flash
                // GIF is printed and the view keeps its previous image.
                hideLoading();//隐藏加载进度条
                if (AppConstants.hasSdCard) {
                    // The flash image needs a card, and either video mode or a recording start
                    // that set showGif.
                    if (AppConstants.isVideoMode || showGif) {
                        try {
                            GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.flash);
                            gifImageView.setImageDrawable(gifDrawable);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 5:
                // State 5 only refreshes the view and does not restart playback.
                video_view.refresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @RxSubscribe(code = 9002)
    public void rxBusEvent(String message) {
        // Bus code 9002 carries raw JSON. Only a parsed cmd of "3020" is forwarded, and its status
        // becomes the message what. For example, status 2 reaches MessageHandler's case 2 and
        // stops recording.
        CamListCmdBean camCameraResult = JsonParser.fromJson(message, CamListCmdBean.class);
        Log.d("ltnq socket", message);
        if ("3020".equals(camCameraResult.getCmd())) {
            uiHandler.sendEmptyMessage(camCameraResult.getStatus());
        }
    }
}
