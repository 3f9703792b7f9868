/*
 * Drives a live-view screen for a camera reached through CamClient: an IjkVideoView plays the
 * stream URL passed in the launching Intent, while text commands sent through CamClient take
 * photos, toggle recording, change resolution and switch the preview source. Each resume runs one
 * chain of calls: exit the camera's playback mode, read the menu settings, then read the recording
 * status, and start recording when the status does not already report it. Camera callbacks and
 * timers hand UI changes to a LiveHandler by message code (1 resolution label, 2 SD ready, 3 no
 * SD, 4 show controls, 5 hide controls, 6 portrait). The shared flags isLandscape, isHiddenUI and
 * isVideoRecording decide which control set is animated, which way a tap toggles the layout, and
 * whether the resolution menu may open.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.api.CamClient;
import cn.com.jalnenor.azdome.api.ResultCallback;
import cn.com.jalnenor.azdome.service.NovaMessageService;
import cn.com.jalnenor.azdome.service.WiFiMonitorService;
import cn.com.jalnenor.azdome.ui.activity.cam.CameraSettingsActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.mstar.MstarCameraPhotosActivity;
import cn.com.jalnenor.azdome.ui.widgets.ConfirmDialog;
import cn.com.jalnenor.azdome.ui.widgets.TextImageView;
import cn.com.jalnenor.azdome.ui.widgets.ToastPopup;
import cn.com.jalnenor.ui.xpopup.PopupCallback;
import cn.com.library.base.activity.BaseCompatActivity;
import cn.com.library.util.LogUtil;
import cn.com.library.util.ViewAnimator;
import cn.com.library.rxbus.RxBus;

import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.player.IjkPlayer;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.gyf.barlibrary.ImmersionBar;
import com.kongzue.dialog.v3.WaitDialog;
import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * MStar相机直播页面。
 * <p>
 * 职责：打开IJK视频播放器拉取实时画面，控制拍照、摄像、分辨率切换、
 * 前后摄像头切换等功能；管理横屏/竖屏两套UI布局的切换。
 * <p>
 * Screen: MStar camera live-view page. Plays back the camera's stream via
 * IJK player, controls photo capture, recording, resolution switching and
 * front/rear camera switching; manages landscape/portrait UI switching.
 */
public class LiveMStarActivity extends BaseCompatActivity implements OnVideoViewStateChangeListener {

    @BindView(R.id.video_view)
    IjkVideoView video_view;
    @BindView(R.id.ll_live_head)
    LinearLayout mLinearHead;
    @BindView(R.id.ll_live_content)
    LinearLayout mLinearBottom;
    @BindView(R.id.ll_mic_pic)
    LinearLayout mMic_pic;

    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.llRec)
    LinearLayout llRec;//录像状态
    @BindView(R.id.cl_live_function)
    ConstraintLayout mFunction;
    @BindView(R.id.tiv_live_record_v)
    TextImageView tivRecordV;
    @BindView(R.id.value_live_record_h)
    TextImageView tivRecordH;
    @BindView(R.id.tiv_live_s_pip)
    TextImageView tivPIP;
    @BindView(R.id.tiv_live_mic_v)
    TextImageView tivMicV;
    @BindView(R.id.tiv_live_s_camera)
    TextImageView tivSwitchCam;
    @BindView(R.id.tiv_live_snap)
    TextImageView tivSnap;
    @BindView(R.id.tiv_live_galley)
    TextImageView tivGalley;
    @BindView(R.id.tiv_resolution)
    TextImageView tvRes;
    @BindView(R.id.tv_resolution)
    TextView mRes;//分辨率
    @BindView(R.id.ll_mic_v)
    LinearLayout llMicH;//话筒
    @BindView(R.id.live_vertical)
    LinearLayout mLive;

    @BindView(R.id.ll_live_shot_h)
    LinearLayout llShot;
    @BindView(R.id.iv_live_record_v)
    ImageView ivCapture;

    @BindView(R.id.chr_vertical_screen)
    Chronometer mTimer;
    @BindView(R.id.chr_horizontal_screen)
    Chronometer mLiveVideoTimeH;
    @BindView(R.id.progress)
    ImageView mProgress;

    @BindView(R.id.ijk_img_sd)//SD卡图标
            ImageView ijk_img_sd;

    @BindView(R.id.ijk_img_sd_no)//无SD卡图标
            TextImageView ijk_img_sd_no;

    @BindView(R.id.cv_live_galley)//CardView相册文件夹
            CardView cvGalley;

    @BindView(R.id.svi_live)//仿gif
            GifImageView gifImageView;

    /**
     * Sends every camera command and property query in this screen; each result arrives in a
     * ResultCallback.
     */
    private CamClient cameraClient;
    /**
     * A LiveHandler created in initView; the state callbacks post numbered messages to it instead
     * of changing views directly.
     */
    private Handler mHandler;

    /**
     * Position of the current resolution in resolutionOptions, used to preselect the popup list;
     * set from the camera menu or after a successful change.
     */
    private int resolutionIndex;
    /**
     * Resolution labels loaded from a string array resource; these same strings are sent to the
     * camera as the Videores value.
     */
    private String[] resolutionOptions;

    /**
     * Stream address from the launching Intent; when it is null the player is configured but never
     * started or refreshed.
     */
    private String videoUrl;
    /**
     * True while the landscape layout is shown; it decides which controls animateControls moves
     * and whether Back returns to portrait or finishes.
     */
    private boolean isLandscape = false;
    /**
     * isVideoRecording follows the last status read from the camera and blocks both resolution
     * menus while true; isHiddenUI is set true when controls are shown and false when hidden, so a
     * tap on the video toggles the other way.
     */
    private boolean isVideoRecording = false, isHiddenUI = false;
    /**
     * Portrait height of the video frame, read once in initView before any switch to landscape
     * sets it to MATCH_PARENT; setOrientation restores it only when it is not 0.
     */
    private int originalFrameHeight = 0;
    /**
     * Shown unchanged by initPlayer until loadMenuSettings or setResolution replaces it with a
     * camera value; message 1 shows it with its last two characters removed.
     */
    private String resolution = "H/D";

    /**
     * The four keys are final fields with literal values, so they are constant expressions and can
     * serve as case labels in the String switches below.
     */
    private final String KEY_NAME_SHOW = "show";
    private final String KEY_NAME_HIDE = "hide";
    private final String KEY_NAME_LANDSCAPE = "Landscape";//横屏
    private final String KEY_NAME_PORTRAIT = "Portrait";//竖屏

    /**
     * Static so queued messages do not hold the activity; it keeps only a weak reference, and a
     * message that arrives after the activity is collected is dropped.
     */
    private static class LiveHandler extends Handler {
        private final WeakReference<LiveMStarActivity> activityRef;

        LiveHandler(LiveMStarActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The activity may already be gone when a delayed message, such as the 4-second hide,
            // is delivered.
            if (activityRef.get() == null) {
                return;
            }
            switch (msg.what) {

                case 1://设置分辨率
                    String text = activityRef.get().resolution;
                    // Drops the last two characters before showing the value, so a value of length
                    // n shows its first n-2 characters; a value shorter than two characters would
                    // make substring throw.
                    text = text.substring(0, text.length() - 2);
                    activityRef.get().mRes.setText(text);
                    activityRef.get().tvRes.setText(text);
                    break;

                case 2://SD卡就绪，恢复拍照、录像、相册按钮
                    activityRef.get().showSdReadyState();
                    break;

                case 3://无SD卡，禁用拍照、录像、相册按钮
                    activityRef.get().showNoSdState();
                    break;

                case 4://显示控制栏
                    activityRef.get().animateControls(activityRef.get().KEY_NAME_SHOW);
                    break;
                case 5://隐藏控制栏
                    activityRef.get().animateControls(activityRef.get().KEY_NAME_HIDE);
                    break;
                case 6://切换到竖屏
                    activityRef.get().setOrientation(activityRef.get().KEY_NAME_PORTRAIT);
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //初始化竖屏控制栏
        llMicH.setVisibility(View.GONE);
        mTimer.setVisibility(View.INVISIBLE);
        tivMicV.setTextColor(getResources().getColor(R.color.mask_color));
        tivSwitchCam.setTextColor(getResources().getColor(R.color.mask_color));

        // Paired with the unregister call in onDestroy.
        RxBus.getDefault().register(this);
        //设置屏幕长亮，防止息屏
        video_view.setKeepScreenOn(true);
        // Must run before setOrientation ever sets the frame to MATCH_PARENT, otherwise portrait
        // could not restore the designed height.
        originalFrameHeight = frameLayout.getLayoutParams().height;

        cameraClient = new CamClient();

        resolutionOptions = getResources().getStringArray(R.array.mstar_reduction_list);
        // Created here, so every lifecycle method after initView can post to it.
        mHandler = new LiveHandler(this);
        mHandler.sendMessageDelayed(Message.obtain(), 1000 * 60);
        //获取视频流地址
        videoUrl = getIntent().getStringExtra("arg_key_file_browse_url");
        initPlayer();
    }

    /**
     * Starts WiFiMonitorService each time the screen becomes visible; onStop stops it again
     * through stopServices.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(this, WiFiMonitorService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startService(intent);
    }

    /**
     * Each resume forces portrait, shows a wait dialog, and runs the camera setup chain while the
     * player restarts the stream that onPause released.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Posted rather than called, so the layout switch runs after onResume returns;
        // setOrientation also posts message 4, which shows the controls and queues their
        // auto-hide.
        mHandler.sendEmptyMessage(6);
        WaitDialog.show(this, R.string.main_loading);
        // Starts exitPlayback → loadMenuSettings → initVideoStatus; that last step may send the
        // record command, so resuming while the camera is idle can start a recording.
        exitPlayback();
        playVideo();
    }

    /**
     * The player is stopped and released on every pause; onResume sets the URL again and starts
     * it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        WaitDialog.dismiss();
        video_view.stopPlayback();
        video_view.release();
    }

    @Override
    protected void onStop() {
        super.onStop();
        tvRes.stopAnimation();
        stopServices();
    }


    @Override
    protected void onDestroy() {
        // Removes every pending message first, including the queued 4-second hide, so no handler
        // work runs for a destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }


    /**
     * Back is handled by handleBack: in landscape it returns to portrait, and only in portrait
     * does it close the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the loading image until onPlayStateChanged reports playing, and installs an IjkPlayer
     * built with the shared AppConstants configuration on a SurfaceView.
     */
    protected void initPlayer() {
        //显示播放读取进度
        showProgress();
        IjkPlayer player = new IjkPlayer(this);
        player.setVideoConfiguration(AppConstants.videoConfiguration);
        video_view.setPlayerConfig(new PlayerConfig.Builder()
                .usingSurfaceView()
                .setCustomMediaPlayer(player)
                .build());
        // Registers this activity for the two state callbacks below; the play state callback hides
        // the loading image and retries after errors.
        video_view.addOnVideoViewStateChangeListener(this);
        mRes.setText(resolution);
    }

    /**
     * Skipped when the Intent carried no URL, so the wait dialog shown in onResume is not
     * dismissed by a playing state.
     */
    private void playVideo() {
        if (videoUrl != null) {
            video_view.setUrl(videoUrl);
            video_view.start();
            video_view.setScreenScale(3);
        }
    }

    /**
     * One handler for both layouts: landscape and portrait buttons with the same function share a
     * case.
     */
    @OnClick({R.id.ijk_settings, R.id.cv_live_mic_v, R.id.live_back, R.id.ijk_back, R.id.frameLayout, R.id.ll_live_shot_h, R.id.tv_live_snap,
            R.id.live_vertical_screen, R.id.live_horizontal_screen, R.id.tv_live_resolution_h,
            R.id.tv_live_record_h, R.id.cv_live_record, R.id.cv_live_galley, R.id.cv_live_s_mode, R.id.cv_live_s_camera, R.id.cv_live_resolution})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.live_back:
            case R.id.ijk_back:
                handleBack();
                break;
            case R.id.ijk_settings:
                if (isFastClick()) return;
                openSettings();
                break;
            case R.id.frameLayout:
                // isHiddenUI is true while the controls are shown, so a tap hides them if visible
                // and shows them otherwise.
                animateControls(isHiddenUI ? KEY_NAME_HIDE : KEY_NAME_SHOW);
                break;
            case R.id.ll_live_shot_h:
            case R.id.tv_live_snap:
                capturePhoto();
                break;
            case R.id.live_horizontal_screen:
            case R.id.live_vertical_screen:
                // Both orientation buttons toggle based on isLandscape, not on which button was
                // pressed.
                setOrientation(isLandscape ? KEY_NAME_PORTRAIT : KEY_NAME_LANDSCAPE);
                break;
            case R.id.tv_live_resolution_h:
                showResolutionMenuWithTip();
                break;
            case R.id.tv_live_record_h:
            case R.id.cv_live_record://录像
                // The wait dialog is closed by startRecording's callbacks on every result path,
                // error included.
                if (isFastClick()) {
                    return;
                }
                WaitDialog.show(this, R.string.main_loading);
                startRecording(true);
                break;
            // openGallery dismisses the dialog only on the Recording branch; the other paths
            // finish this screen.
            case R.id.cv_live_galley:
                WaitDialog.show(this, R.string.main_loading);
                openGallery();
                break;
            case R.id.cv_live_resolution:
                showResolutionMenu();
                break;
            case R.id.cv_live_mic_v:
            case R.id.cv_live_s_mode:
                showToast(R.string.note_not_support);
                break;
            case R.id.cv_live_s_camera: // 切换摄像头
                // The dialog stays open until switchCamera or setCameraId dismisses it, or until
                // the refreshed stream reports playing.
                WaitDialog.show(this, R.string.main_loading);
                switchCamera();
                break;
        }
    }

    /**
     * 展示/隐藏控制栏；横屏时控制顶部、底部和中间麦克风区的动画，
     * 竖屏时控制竖屏控制栏的动画。显示后4秒自动隐藏。
     */
    private void animateControls(String visibilityKey) {
        // Landscape moves three views (mic area, head, bottom); portrait moves only the vertical
        // control bar mLive.
        switch (visibilityKey) {
            case KEY_NAME_SHOW:
                isHiddenUI = true;
                if (isLandscape) {//横屏
                    ViewAnimator.getInstance().fadeIn(mMic_pic, 300);//显示中间麦克和声音
                    ViewAnimator.getInstance().slideInTop(mLinearHead, 300);//显示顶部
                    ViewAnimator.getInstance().slideInBottom(mLinearBottom, 300);//显示底部
                } else {
                    ViewAnimator.getInstance().slideInBottom(mLive, 300);
                }
                // When isFastClick(4000L) reports true the method returns before queuing a hide
                // message; the controls then stay shown until tapped or until a message 5 posted
                // earlier arrives.
                if (isFastClick(4000L)) {
                    return;
                }
                // Message 5 calls this method again with the hide key four seconds later.
                mHandler.sendEmptyMessageDelayed(5, 4000);
                break;
            case KEY_NAME_HIDE:
                isHiddenUI = false;
                if (isLandscape) {//横屏 隐藏控制栏
                    ViewAnimator.getInstance().fadeOut(mMic_pic, 300);//隐藏中间麦克和声音
                    ViewAnimator.getInstance().slideOutTop(mLinearHead, 300);//隐藏顶部
                    ViewAnimator.getInstance().slideOutBottom(mLinearBottom, 300);//隐藏底部
                } else {
                    ViewAnimator.getInstance().slideOutBottom(mLive, 300);
                }
                break;
        }
    }

    /**
     * Reads the live status string and decides from it whether to show the recording UI or send
     * the record command without toast hints (hud false).
     */
    private void initVideoStatus() {
        cameraClient.queryProperty("get", "Camera.Preview.MJPEG.status.*", new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                LogUtil.d("mira", "LiveMStarActivity_videoStatus_s:" + response);

                // Recording needs both markers: a status with "Videomode" but no "Recording"
                // leaves the flag false and triggers startRecording(false).
                LiveMStarActivity.this.isVideoRecording = response.contains("Videomode") && response.contains("Recording");

                if (response.contains("Videomode") && response.contains("Recording")) {
                    WaitDialog.dismiss();
                    showRecordingState();
                } else {
                    // startRecording dismisses the wait dialog on every path, so it is left open
                    // here.
                    startRecording(false);
                }
            }

            @Override
            protected void onError(Throwable t) {
                // A failed status read offers a dialog whose second action finishes the screen
                // with a slide transition.
                WaitDialog.dismiss();
                LogUtil.e("mira", "initVideoStatus_videoStatus_throwable:" + t.getMessage());
                ConfirmDialog dialog = ConfirmDialog.create(LiveMStarActivity.this);
                dialog.showDialog(dialog, false, getResources().getString(R.string.dialog_activity_title) + " : " + t.getMessage(),
                        getResources().getString(R.string.wifi_connect_error), dialog::dismiss, () -> {
                            LiveMStarActivity.this.finish();
                            LiveMStarActivity.this.overridePendingTransition(R.anim.slide_out_from_left, R.anim.slide_in_from_right);
                        });
            }
        });
    }

    /**
     * 发送录像命令后读取录像状态；hud 为 true 时显示开始录像及无SD卡提示。
     */
    private void startRecording(boolean hud) {

        // The same "record" command is sent to start or stop; the status read that follows decides
        // which UI to show, not the command reply.
        cameraClient.sendCommand("set", "Video", "record", new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                // "OK" means the card accepted the command, so the SD-ready state is shown before
                // the status is read.
                if (response.contains("OK")) {
                    final String key = "Camera.Preview.MJPEG.status.";
                    mHandler.sendEmptyMessage(2);//SD卡就绪
                    cameraClient.queryProperty("get", key + "*", new ResultCallback<String>() {
                        @Override
                        protected void onSuccess(String status) {
                            WaitDialog.dismiss();
                            // "Recording" shows the stop button, with the start toast only when
                            // hud is true; "Standby" shows the start button and the stopped toast
                            // whatever hud is.
                            if (status.contains("Videomode") && status.contains("Recording")) {
                                if (hud) {
                                    showRecordingToast(true);
                                }
                                showRecordingState();
                                isVideoRecording = true;
                            } else if (status.contains("Videomode") && status.contains("Standby")) {
                                showRecordingToast(false);
                                showStandbyState();
                                isVideoRecording = false;
                            }
                        }

                        @Override
                        protected void onError(Throwable t) {
                            WaitDialog.dismiss();
                        }
                    });
                } else if (response.contains("SD card error")) {
                    WaitDialog.dismiss();
                    if (hud) {
                        showToast(R.string.live_no_tf);
                    }
                    mHandler.sendEmptyMessage(3);//无SD卡
                    showStandbyState();
                    isVideoRecording = false;
                } else {
                    WaitDialog.dismiss();
                }
            }

            @Override
            protected void onError(Throwable t) {
                WaitDialog.dismiss();
            }
        });
    }

    /**
     * Opening the gallery is blocked while the status contains "Recording"; otherwise, and also
     * when the status read fails, this screen is replaced by the photos screen.
     */
    private void openGallery() {
        cameraClient.queryProperty("get", "Camera.Preview.MJPEG.status.*", new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                if (response.contains("Recording")) {
                    WaitDialog.dismiss();
                    showToast(R.string.live_stop_video);
                } else {
                    startActivity(MstarCameraPhotosActivity.class);
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                }
            }

            // A failed read does not block navigation.
            @Override
            protected void onError(Throwable t) {
                startActivity(MstarCameraPhotosActivity.class);
                finish();
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
            }
        });
    }

    /**
     * Same rule as openGallery, but no wait dialog is shown here, so none is dismissed.
     */
    private void openSettings() {
        cameraClient.queryProperty("get", "Camera.Preview.MJPEG.status.*", new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                if (response.contains("Recording")) {
                    showToast(R.string.live_stop_video);
                } else {
                    startActivity(CameraSettingsActivity.class);
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                }
            }

            @Override
            protected void onError(Throwable t) {
                startActivity(CameraSettingsActivity.class);
                finish();
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
            }
        });
    }

    /**
     * Sends a capture command and picks one of three toasts from the reply: "OK", "SD card error",
     * or any other reply.
     */
    private void capturePhoto() {
        cameraClient.sendCommand("set", "Video", "capture", new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                if (response.contains("OK")) {
                    showToast(R.string.live_captured);
                } else if (response.contains("SD card error")) {
                    showToast(R.string.live_no_tf);
                } else {
                    showToast(R.string.live_capture_failed);
                }
            }

            @Override
            protected void onError(Throwable t) {
                // Network failure and unknown replies give the same toast.
                showToast(R.string.live_capture_failed);
                Logger.d(t + "");
            }
        });
    }

    /**
     * Blocked while isVideoRecording is true; a selection is sent to the camera and kept only
     * after it answers "OK".
     */
    private void showResolutionMenu() {
        if (isVideoRecording) {
            showToast(R.string.live_stop_video);
        } else {
            new cn.com.jalnenor.ui.xpopup.ListPopupBuilder(this).setPopupCallback(new PopupCallback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onDismiss() {
                    // Sets the arrow of the resolution label back when the list closes.
                    tvRes.setArrowState(getApplicationContext(), tvRes, false);
                }
            }).setWidth(600).setMaxHeight(1160 / 2).asCenterList(resolutionOptions, resolutionIndex, R.color.ic_connection_cam, new cn.com.jalnenor.ui.xpopup.OnSelectListener() {
                @Override
                public void onSelect(int position, String text) {
                    setResolution(position, text);
                }
            }).show();
        }
    }

    /**
     * Same list and rules as showResolutionMenu, but sets the label's arrow before opening.
     */
    private void showResolutionMenuWithTip() {
        if (isVideoRecording) {
            showToast(R.string.live_stop_video);
        } else {
            // The arrow is set before the popup opens, and the listener's onDismiss() sets it back to
            // false.
            tvRes.setArrowState(getApplicationContext(), tvRes, true);

            new cn.com.jalnenor.ui.xpopup.ListPopupBuilder(this).setPopupCallback(new PopupCallback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onDismiss() {
                    tvRes.setArrowState(getApplicationContext(), tvRes, false);
                }
            }).setWidth(600).setMaxHeight(1160 / 2).asCenterList(resolutionOptions, resolutionIndex, R.color.ic_connection_cam, new cn.com.jalnenor.ui.xpopup.OnSelectListener() {
                @Override
                public void onSelect(int position, String text) {
                    setResolution(position, text);
                }
            }).show();
        }
    }

    /**
     * Reads the current preview source and requests the other one: a reply with "OK" and "front"
     * requests "rear", one with "OK" and "rear" requests "front".
     */
    private void switchCamera() {
        cameraClient.queryProperty("get", "Camera.Preview.Source.1.Camid", new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                // A reply without "OK", or with neither side named, only closes the wait dialog.
                if (response.contains("OK") && response.contains("front")) {
                    setCameraId("rear");
                } else if (response.contains("OK") && response.contains("rear")) {
                    setCameraId("front");
                } else {
                    WaitDialog.dismiss();
                }
            }

            @Override
            protected void onError(Throwable t) {
                WaitDialog.dismiss();
                showToast(R.string.dash_hi_setting_response);
            }
        });
    }

    private void setCameraId(String camId) {
        cameraClient.sendCommand("setcamid", "Camera.Preview.Source.1.Camid", camId, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                // A rejected switch to rear means no rear camera answered, so the PIP label is
                // grayed; any accepted switch reloads the stream.
                if (camId.equals("rear") && !response.contains("OK")) {
                    WaitDialog.dismiss();
                    showToast(R.string.live_no_rear);
                    tivPIP.setTextColor(getResources().getColor(R.color.mask_color));
                } else if (response.contains("OK")) {
                    if (videoUrl != null) {
                        video_view.refresh();
                    }
                    tivPIP.setTextColor(getResources().getColor(R.color.black));
                } else {
                    WaitDialog.dismiss();
                    tivPIP.setTextColor(getResources().getColor(R.color.black));
                }
            }

            @Override
            protected void onError(Throwable t) {
                WaitDialog.dismiss();
                showToast(R.string.dash_hi_setting_response);
            }
        });
    }

    /**
     * 切换横竖屏布局：横屏下隐藏状态栏并显示横屏的顶部、底部和中间布局，
     * 竖屏下恢复竖屏操作区，并根据 {@link #originalFrameHeight} 还原播放器高度。
     * @param direction "Landscape" 或 "Portrait"
     */
    private void setOrientation(String direction) {
        // Every orientation change first shows the controls, which also queues their 4-second
        // auto-hide.
        mHandler.sendEmptyMessage(4);
        switch (direction) {
            case KEY_NAME_LANDSCAPE://横屏
                isLandscape = true;
                mLiveVideoTimeH.setVisibility(View.INVISIBLE);
                mFunction.setVisibility(View.GONE);
                mLive.setVisibility(View.GONE);
                mLinearHead.setVisibility(View.VISIBLE);
                mMic_pic.setVisibility(View.VISIBLE);
                mLinearBottom.setVisibility(View.VISIBLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                // Landscape fills the window; portrait puts back originalFrameHeight.
                frameLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                frameLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
            case KEY_NAME_PORTRAIT://竖屏
                isLandscape = false;
                mFunction.setVisibility(View.VISIBLE);
                mLive.setVisibility(View.VISIBLE);
                mLinearHead.setVisibility(View.GONE);
                mMic_pic.setVisibility(View.GONE);
                mLinearBottom.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // 0 means no height was read in initView, so the frame keeps the size it last had.
                if (originalFrameHeight != 0) {
                    frameLayout.getLayoutParams().height = originalFrameHeight;
                    frameLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    /**
     * 播放状态回调；状态 -1 时重新 refresh 流，
     * 状态 3 时移除加载进度条并加载gif。
     * @param playState 播放状态
     */
    @Override
    public void onPlayStateChanged(int playState) {
        // Play state -1 triggers refresh(), which restarts the same URL, so a stream that keeps
        // failing keeps being retried.
        switch (playState) {
            case -1:
                video_view.refresh();
                break;
            case IjkVideoView.STATE_PLAYING:
                hideProgress();
                // The GIF is decoded from a raw resource each time playing is reported; a decode
                // failure is printed and playback still continues.
                try {
                    //加载gif
                    GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.flash);
                    // 设置图片的显示
                    gifImageView.setImageDrawable(gifDrawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Closes the dialogs shown in onResume, in the record button handler, or for a
                // camera switch.
                WaitDialog.dismiss();
                break;
        }

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).statusBarDarkFont(false).fitsSystemWindows(true)
                .statusBarColor(R.color.domestic_main_red).init();
    }

    /**
     * In landscape, Back goes through message 6 to portrait instead of finishing.
     */
    private void handleBack() {
        if (isLandscape) {
            mHandler.sendEmptyMessage(6);
        } else {
            finish();
        }
    }

    /**
     * Every toast in this screen passes through here; when isFastClick(2000L) reports true the
     * toast is dropped, so two messages close together show only the first.
     */
    private void showToast(int msgId) {
        if (isFastClick(2000L)) return;
        new ToastPopup.Builder(LiveMStarActivity.this)
                .setMessage(msgId)
                .setDuration(1000L)
                .setGravity(Gravity.BOTTOM)
                .show();
    }

    /**
     * Chooses the start or stopped message for the record toggle.
     */
    private void showRecordingToast(boolean flag) {
        if (flag) {
            showToast(R.string.live_video_start);
        } else {
            showToast(R.string.live_stopped_video);
        }
    }

    /**
     * Shows the recording indicator and turns both record buttons into stop buttons.
     */
    private void showRecordingState() {
        llRec.setVisibility(View.VISIBLE);
        tivRecordV.setText(R.string.live_video_stop);
        tivRecordV.setDrawableTop(tivRecordV, R.mipmap.domestic_live_stop_video);
        tivRecordH.setDrawableLeft(tivRecordH, R.mipmap.domestic_live_stop_video);
    }

    /**
     * Hides the recording indicator with INVISIBLE, keeping its layout space, and restores the
     * start icons.
     */
    private void showStandbyState() {
        llRec.setVisibility(View.INVISIBLE);
        tivRecordV.setText(R.string.live_video_start);
        tivRecordV.setDrawableTop(tivRecordV, R.mipmap.domestic_live_start_video);
        tivRecordH.setDrawableLeft(tivRecordH, R.mipmap.domestic_live_start_video);
    }

    /**
     * The visibility checks avoid redundant calls; initPlayer and onPlayStateChanged are the only
     * callers.
     */
    private void showProgress() {
        if (mProgress.getVisibility() != View.VISIBLE) {
            mProgress.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (mProgress.getVisibility() == View.VISIBLE) {
            mProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Stops both services when the screen is no longer visible; WiFiMonitorService is started
     * again by onStart.
     */
    private void stopServices() {
        stopService(new Intent(this, WiFiMonitorService.class));
        stopService(new Intent(this, NovaMessageService.class));
    }

    //读取菜单状态
    private void loadMenuSettings() {
        // Reads the full menu, takes only the video resolution from it, and then always moves on
        // to initVideoStatus, on success or error.
        cameraClient.queryProperty("get", "Camera.Menu.*", new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                // The reply is treated as one "key=value" setting per line.
                String[] menuSettings = response.split("\\n");
                for (String setting : menuSettings) {
                    // 只读取分辨率
                    if (setting.contains("Camera.Menu.VideoRes=")) {
                        resolution = setting.replace("Camera.Menu.VideoRes=", "");
                        // Only two indexes are possible: 0 when the value equals the first option,
                        // 1 for any other value, even one missing from the list.
                        resolutionIndex = resolutionOptions[0].equals(resolution) ? 0 : 1;
                        mHandler.sendEmptyMessage(1);
                        break;
                    }
                }
                // Runs even when no resolution line was found, so the resolution keeps its
                // previous value.
                initVideoStatus();
            }

            @Override
            protected void onError(Throwable t) {
                initVideoStatus();
            }
        });
    }

    /**
     * First step of the resume chain; loadMenuSettings runs whether the exit succeeds, reports an
     * SD error, or fails.
     */
    private void exitPlayback() {
        cameraClient.sendCommand("set", "Playback", "exit", new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                // Called before the reply is checked, so the chain continues for any reply text.
                loadMenuSettings();
                if (response.contains("OK")) {
                    mHandler.sendEmptyMessage(2);
                } else if (response.contains("SD card error")) {
                    showToast(R.string.live_no_tf);
                    mHandler.sendEmptyMessage(3);
                }
            }

            @Override
            protected void onError(Throwable t) {
                loadMenuSettings();
            }
        });
    }

    /**
     * res is the list position and resText the label sent as the Videores value; both are stored
     * only when the camera answers "OK".
     */
    private void setResolution(int res, String resText) {
        cameraClient.sendCommand("set", "Videores", resText, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                if (response.contains("OK")) {
                    showToast(R.string.note_settings_done);
                    // Message 1 then shows the new label on both resolution views.
                    resolutionIndex = res;
                    resolution = resText;
                    mHandler.sendEmptyMessage(1);
                } else {
                    showToast(R.string.dash_setting_error);
                }
            }

            @Override
            protected void onError(Throwable t) {
                showToast(R.string.dash_setting_error);
            }
        });
    }

    /**
     * 无 SD 卡时：隐藏 SD 卡图标、禁用拍照/相册按钮并置灰文字。
     */
    private void showNoSdState() {
        // Swaps the SD icon for the no-SD icon and grays the capture icon and button texts; only
        // the gallery card, snap text and landscape shot button become unclickable.
        ijk_img_sd.setVisibility(View.GONE);
        ijk_img_sd_no.setVisibility(View.VISIBLE);
        ivCapture.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.mask_color)));
        tivSnap.setTextColor(getResources().getColor(R.color.mask_color));
        tivGalley.setTextColor(getResources().getColor(R.color.mask_color));
        tivRecordV.setTextColor(getResources().getColor(R.color.mask_color));
        cvGalley.setClickable(false);
        tivSnap.setClickable(false);
        llShot.setClickable(false);
    }

    /**
     * SD 卡就绪时：恢复 SD 卡图标与按钮文字颜色，恢复可点击状态。
     */
    private void showSdReadyState() {
        // Undoes showNoSdState; the tint list is cleared to null so the capture icon shows its own
        // colors.
        ijk_img_sd.setVisibility(View.VISIBLE);
        ijk_img_sd_no.setVisibility(View.GONE);
        ivCapture.setImageTintList(null);
        tivSnap.setTextColor(getResources().getColor(R.color.white));
        tivGalley.setTextColor(getResources().getColor(R.color.black));
        tivRecordV.setTextColor(getResources().getColor(R.color.black));
        cvGalley.setClickable(true);
        tivSnap.setClickable(true);
        llShot.setClickable(true);
    }

}
