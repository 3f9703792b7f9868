/*
 * Plays a dash camera's live stream and drives its recording, snapshots, microphone, camera choice
 * and resolution through CamClient requests, then hands over to the settings or photos activity.
 * initViews and initData query the device and start the player. onStart sends start and reloads
 * every setting through loadSettings, while onPause releases the player that onResume rebuilds.
 * Socket messages arrive through RxBus in rxBusEvent and become codes that MessageHandler applies
 * to the display. Recording state lives both in the local isRecording and in
 * AppConstants.isRecording, and the chronometers follow the device's record counter and split time
 * through showRecordTime and startCountdown.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.CardView;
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
import cn.com.jalnenor.azdome.api.CameraApi;
import cn.com.jalnenor.azdome.api.CamClient;
import cn.com.jalnenor.azdome.api.ResultCallback;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.global.DashCamApplication;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiGetSettingBean;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiSettingListBean;
import cn.com.jalnenor.azdome.model.bean.hi.HiSocketMessage;
import cn.com.jalnenor.azdome.model.bean.hi.HiViewModel;
import cn.com.jalnenor.azdome.util.CamResponseParser;
import cn.com.jalnenor.azdome.util.ResponseParser;
import cn.com.jalnenor.azdome.presenter.main.VideoMainPresenter;
import cn.com.jalnenor.azdome.service.MessageService;
import cn.com.jalnenor.azdome.service.WiFiMonitorService;
import cn.com.jalnenor.azdome.ui.activity.cam.CameraSettingsActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.HiCameraPhotosActivity;
import cn.com.jalnenor.azdome.ui.widgets.DialogActivity;
import cn.com.jalnenor.azdome.ui.widgets.TextImageView;
import cn.com.jalnenor.ui.xpopup.PopupCallback;
import cn.com.library.base.activity.BaseCompatActivity;
import cn.com.library.net.RetrofitFactory;
import cn.com.library.net.RxSchedulers;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxSubscribe;
import cn.com.library.util.ConfigStore;
import cn.com.library.util.LogUtil;
import cn.com.library.util.ToastUtil;
import cn.com.library.util.ViewAnimator;
import cn.com.library.widgets.LoadingDialog;

import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.player.IjkPlayer;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LiveHiActivity extends BaseCompatActivity implements OnVideoViewStateChangeListener {

    /**
     * Butter Knife fills these view fields from the activity layout. Several portrait controls
     * have a landscape twin: ijk_record and mLiveRecordH, ijk_voice and mMicImage, mTimer and
     * mLiveVideoTimeH. showRecordTime, stopTimers, showRecordingState, showStoppedState and the
     * mic updates set each pair together, so a rotation shows the same state on whichever set is
     * visible.
     */
    @BindView(R.id.video_view)
    IjkVideoView video_view;
    @BindView(R.id.tv_res)
    TextImageView tvRes;
    @BindView(R.id.ijk_record)
    TextImageView ijk_record;
    @BindView(R.id.ijk_voice)
    TextImageView ijk_voice;
    @BindView(R.id.ijk_img_sd)
    ImageView ijk_img_sd;
    @BindView(R.id.ijk_img_sd_no)
    TextImageView ijk_img_sd_no;
    @BindView(R.id.tv_live_snapshot)
    TextImageView tvSnapshot;
    @BindView(R.id.fl_live)
    FrameLayout frameLayout;
    @BindView(R.id.linear_rec)
    LinearLayout linear_rec;
    @BindView(R.id.gifImageView)
    GifImageView gifImageView;
    @BindView(R.id.app_bar)
    AppBarLayout app_bar;
    @BindView(R.id.tv_live_s_model)
    TextImageView mTvMode;
    @BindView(R.id.cv_live_switch)
    CardView mSwitch;
    @BindView(R.id.tv_live_resolution)
    TextView mResolutionText;
    @BindView(R.id.tv_live_s_text)
    TextImageView mTvCamera;
    /**
     * Both chronometers show time elapsed in the current recording segment and are always started,
     * zeroed and stopped as a pair.
     */
    @BindView(R.id.tv_live_video_time)
    Chronometer mTimer;
    @BindView(R.id.pb_live_loading)
    ImageView mProgress;
    @BindView(R.id.live_function)
    ConstraintLayout mFunction;
    @BindView(R.id.cv_live_pic_in_pic)
    CardView mPicInPic;
    @BindView(R.id.live_bottom_linear)
    LinearLayout mLinearBottom;
    @BindView(R.id.live_head_linear)
    LinearLayout mLinearHead;
    @BindView(R.id.live_mic_pic)
    LinearLayout mMic_pic;
    @BindView(R.id.mic_image)
    ImageView mMicImage;
    @BindView(R.id.tv_live_record_h)
    TextImageView mLiveRecordH;
    @BindView(R.id.tv_live_video_time_h)
    Chronometer mLiveVideoTimeH;
    @BindView(R.id.ll_live_function)
    LinearLayout mLive;

    /**
     * True while the portrait layout is requested. toggleFullscreen flips it only after calling
     * setTopVisibility and setBottomVisibility, so those two still see the orientation being left
     * when they decide whether to touch linear_rec.
     */
    private boolean isPortrait = true;
    /**
     * Height of the video frame as laid out in portrait, read once in initViews and put back when
     * leaving fullscreen. While it is 0 the restore is skipped and the frame keeps its landscape
     * size.
     */
    private int mVideoHeight = 0;
    /**
     * Stream address from the intent extra arg_key_file_browse_url, read in initData. It may be
     * null: the camera callbacks and startPreview then skip setUrl, while startPlayer passes it on
     * unchanged.
     */
    private String url;
    /**
     * Every device request in this class goes through this one client. Its replies come back in
     * ResultCallback onSuccess or onFailure, and those callbacks change views and fields directly.
     */
    private CamClient hiCommander = new CamClient();
    /**
     * Preview camera id as text from the previewcamid key. "0" picks the front camera icon and any
     * other value the rear one.
     */
    private String previewCamId;
    /**
     * Holds ten null slots until loadResolution replaces it with the device's comma-separated
     * capability list. showResolutionPicker displays it, and openCameraSettings hands the same
     * array to AppConstants.CamSettings, so the KPT "4K UHD" relabelling shows up there too.
     */
    private String[] resolutionList = new String[10];
    /**
     * MEDIAMODE value read just before the capability list; loadResolution compares each list
     * entry to it to find resolutionIndex.
     */
    private String currentResolution;

    /**
     * Read only by the one-second wait in takeSnapshot, where the mapped value is never used.
     */
    protected int retryCount = 1;
    /**
     * Snapshot gate. It is cleared when a trigger command goes out and set again after a Success
     * reply, or one second after any other reply. If the trigger request itself fails it stays
     * cleared, and the next tap only sets it back and shows the too-fast tip instead of sending.
     */
    private boolean saveImageStatus = true;

    /**
     * Lets only the first playback error also call refresh. It only ever goes from true to false,
     * either in onPlayStateChanged or just before leaving for the settings page.
     */
    private boolean needsRefresh = true;
    private boolean firstPlay = true;
    /**
     * Local recording flag behind the record buttons, the resolution picker and the fullscreen
     * timers. It starts true and is changed by the SD status, the start reply in onStart, record
     * commands, openCameraSettings and socket events. It is kept apart from
     * AppConstants.isRecording, which takeSnapshot and some MessageHandler cases read instead.
     */
    private boolean isRecording = true;
    private boolean showGif = false;
    /**
     * Whether the tap-toggled controls are shown. One flag covers both orientations, so after a
     * rotation the first tap acts on the other layout's views using the state left by the previous
     * one.
     */
    private boolean controlShown = true;
    private boolean beingUsed = false;
    /**
     * Set true when BLACK_VIEW reads "OFF". While it is true, switchCamera shows a warning instead
     * of sending the switch command.
     */
    private boolean cameraBlackView = false;
    /**
     * Guards switchCamera and openCameraSettings, which refuse with the live_urgent_now message
     * while it is true.
     */
    private boolean isBusy = false;
    /**
     * Makes sure the loading dialog opened in initViews is closed on the first PLAYING state only,
     * not on every later one.
     */
    private boolean firstPlayDone = false;
    private boolean isSdReady = true;
    private boolean isFirstLaunch = true;
    /**
     * Mirrors the device AUDIO setting. The view-model observer in initViews and the toggleMic
     * results write it, and toggleMic reads it to choose whether to send 0 or 1.
     */
    private boolean micOn = true;

    /**
     * Loop segment length in seconds from REC_SPLIT_TIME; for example "5MINS" gives 300. It stays
     * 0 until that reply arrives, and startCountdown treats 0 as not yet known.
     */
    private int splitSeconds = 0;
    /**
     * Seconds into the current segment, as last read by toggleFullscreen. loadRecordTime reads the
     * same device value into a local variable of the same name, so this field changes only in
     * toggleFullscreen.
     */
    private int recordElapsed = 0;

    /**
     * Position of the current resolution in resolutionList. The picker preselects it and ignores a
     * pick of the same position.
     */
    private int resolutionIndex = 0;
    /**
     * Each counter numbers the replies of one concat chain. concat delivers one source's reply
     * before subscribing to the next, so the nth reply belongs to the nth request.
     * settingsCallCount and streamCallCount belong to loadSettings, while audioCallCount serves
     * both loadSettings and openCameraSettings.
     */
    private int settingsCallCount = 0;
    private int streamCallCount = 0;
    private int audioCallCount = 0;


    /**
     * Stores the split time as a seconds string under REC_SPLIT_TIME and holds the Domestic car
     * type. It is created in initData and must exist by the time loadRecordTime's getRecordTime
     * reply is handled.
     */
    private ConfigStore prefs;

    /**
     * The running countdown subscription. It is replaced on each startCountdown subscribe and
     * disposed by showStoppedState, toggleFullscreen and onDestroy. The one-second snapshot wait
     * is not stored here.
     */
    private Disposable mDisposable;
    /**
     * Holds the microphone state as observable data: loadSettings posts the AUDIO reply into
     * getCurrent, and the observer in initViews applies it to the icons.
     */
    private HiViewModel mViewModel;
    /**
     * Created in initData. rxBusEvent posts every recognised socket event to it, so it must exist
     * before the first event arrives.
     */
    private Handler mHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    /**
     * Records the portrait frame height, shows loading and sends separate device queries: preview
     * camera, SD status, black view and file types, then loadRecordTime. The calls are not chained
     * to each other, so each callback handles only its own reply and writes its own part of the UI
     * and AppConstants. The microphone observer is attached here as well.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // 获取视图的原始高度（宽度填充父视图，默认高度）
        mVideoHeight = frameLayout.getLayoutParams().height;
        mSwitch.setEnabled(false);
        firstPlayDone = false;
        showLoading(getResources().getString(R.string.main_loading));
        // New-protocol models hide both chronometers. showRecordTime still starts them, so they
        // run unseen.
        if (CamResponseParser.isNewProtocolModel(AppConstants.deviceModel)) {
            mTimer.setVisibility(View.INVISIBLE);
            mLiveVideoTimeH.setVisibility(View.INVISIBLE);
        }
        // 设置文本的颜色
        mTvMode.setTextColor(getResources().getColor(R.color.mask_color));
        mViewModel = ViewModelProviders.of(this).get(HiViewModel.class);
        // 获取预览的cam code
        hiCommander.getPreviewCamId(new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                Map<String, String> map = new TreeMap<>();
                ResponseParser.parseToMap(response, map);
                previewCamId = map.get("previewcamid");
                // The preview camera is set to the id just read. Only after that succeeds is the
                // url applied and the resolution reloaded, so the label matches the camera being
                // shown. A reply without previewcamid gives parseInt a null, which throws inside
                // this callback.
                hiCommander.setPreviewCamId(Integer.parseInt(previewCamId), new ResultCallback<String>() {
                    @Override
                    protected void onSuccess(String response) {
                        if (url != null) {
                            video_view.setUrl(url);
                        }
                        dismissLoading();
                        // 获取分辨率
                        loadResolution();
                    }

                    @Override
                    protected void onFailure(Throwable throwable) {
                        dismissLoading();
                    }
                });
                // The icon follows the id read, without waiting for the setPreviewCamId reply.
                if (previewCamId.equals("0")) {
                    mTvCamera.setDrawableTop(mTvCamera, R.mipmap.domestic_live_camera_f);
                } else {
                    mTvCamera.setDrawableTop(mTvCamera, R.mipmap.domestic_live_camera_r);
                }
            }

            @Override
            protected void onFailure(Throwable e) {

            }
        });
        // sdstatus is kept in AppConstants.sdStatus, which toggleRecord and openGallery switch on.
        // A null status, or a value outside "0" to "4", leaves every flag and icon as it was.
        hiCommander.getSdStatus(new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                Map<String, String> map = new TreeMap<>();
                ResponseParser.parseToMap(response, map);
                String sdCard = map.get("sdstatus");
                LogUtil.debug("mira SD卡状态", sdCard + " 正常");
                AppConstants.sdStatus = sdCard;
                // Besides the icons, these cases set the global recording and hasSdCard flags
                // that onPlayStateChanged, takeSnapshot and onStart rely on.
                if (sdCard != null) {
                    switch (sdCard) {
                        case "0":
                            AppConstants.isRecording = false;
                            AppConstants.hasSdCard = false;
                            isRecording = false;
                            showStoppedState();
                            ijk_img_sd.setVisibility(View.GONE);
                            ijk_img_sd_no.setVisibility(View.VISIBLE);
                            ijk_record.setText(R.string.live_video_start);
                            ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_start_video);
                            tvSnapshot.setTextColor(getResources().getColor(R.color.mask_color));
                            showTip(getResources().getString(R.string.not_inserted_sd), TipDialog.TYPE.WARNING);
                            break;
                        // Unlike the other cases, this one leaves the local isRecording as it was;
                        // the field starts true.
                        case "1":
                            AppConstants.isRecording = true;
                            AppConstants.hasSdCard = true;
                            showRecordingState();
                            ijk_img_sd_no.setVisibility(View.GONE);
                            ijk_img_sd.setVisibility(View.VISIBLE);
                            break;
                        case "2":
                        case "3":
                        case "4":
                            // 录像状态为停止
                            AppConstants.isRecording = false;
                            AppConstants.hasSdCard = true;
                            isRecording = false;
                            showStoppedState();
                            ijk_img_sd.setVisibility(View.GONE);
                            ijk_img_sd_no.setVisibility(View.VISIBLE);
                            ijk_record.setText(R.string.live_video_start);
                            ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_start_video);
                            tvSnapshot.setTextColor(getResources().getColor(R.color.mask_color));
                            showTip(getResources().getString(R.string.note_f_tf_card), TipDialog.TYPE.WARNING);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            protected void onFailure(Throwable e) {

            }
        });
        // Null values are ignored. Posting true or false here is how the AUDIO reply read by
        // loadSettings reaches the mic icons and micOn.
        mViewModel.getCurrent().observe(this, current -> {
            if (current != null) {
                if (current) {
                    ijk_voice.setDrawableTop(ijk_voice, R.mipmap.domestic_live_mic_on_r);
                    mMicImage.setImageDrawable(getResources().getDrawable(R.mipmap.domestic_live_mic_on_w));
                } else {
                    ijk_voice.setDrawableTop(ijk_voice, R.mipmap.domestic_live_mic_off_r);
                    mMicImage.setImageDrawable(getResources().getDrawable(R.mipmap.domestic_live_mic_off_w));
                }
                micOn = current;
            }
        });
        // 黑屏操作
        hiCommander.getParameter("NORM_REC", "BLACK_VIEW", new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                Map<String, String> map = new TreeMap<>();
                ResponseParser.parseToMap(response, map);
                // Only the exact value OFF sets cameraBlackView and disables picture-in-picture.
                // Any other value, or a missing one, clears the flag but does not re-enable
                // picture-in-picture here; showRearCameraNotice does that.
                if (Objects.equals(map.get("value"), "OFF")) {
                    cameraBlackView = true;
                    // 画中画不能使用
                    mPicInPic.setEnabled(false);
                    // 字体颜色变化
                    mTvCamera.setTextColor(getResources().getColor(R.color.mask_color));
                } else {
                    cameraBlackView = false;
                }
            }

            @Override
            protected void onFailure(Throwable e) {
            }
        });
        // 拿数据
        hiCommander.getFileTypes(new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                // The capability value is split on commas into AppConstants.folderNames. A null
                // reply or a failed call uses the built-in list instead; String.split drops its
                // trailing empty entry, so the fallback gives six folder names.
                if (response != null) {
                    Map<String, String> map = new TreeMap<>();
                    ResponseParser.parseToMap(response, map);
                    String capability = map.get("capability");
                    AppConstants.folderNames = capability.split(",");
                    LogUtil.debug("mira", "文件列表: " + capability);
                } else {
                    String list = "front_emr,front_norm,back_emr,back_norm,front_photo,back_photo,";
                    AppConstants.folderNames = list.split(",");
                }
            }

            @Override
            protected void onFailure(Throwable throwable) {
                String list = "front_emr,front_norm,back_emr,back_norm,front_photo,back_photo,";
                AppConstants.folderNames = list.split(",");
            }
        });
        // loadRecordTime also calls loadResolution. Together with initData and the preview camera
        // callback, the resolution is requested several times at start-up, and whichever reply is
        // handled last sets the label.
        loadRecordTime();
    }

    /**
     * Registers for RxBus events, creates the message handler, reads the stored car type and the
     * stream url, starts the player and asks for the split time and resolution. The url must be
     * read before startPlayer, which passes it to the video view.
     */
    @Override
    protected void initData() {
        super.initData();
        RxBus.getInstance().register(this);
        // 消息队列
        mHandler = new MessageHandler(this);

        prefs = new ConfigStore(DashCamApplication.getAppContext(), true);
        // Types 1 and 2 set isDomestic; any other value leaves the global flag as it was rather
        // than clearing it.
        int carType = prefs.getInt("Domestic", 0);
        if (carType == 1 || carType == 2) {
            AppConstants.isDomestic = true;
        }
        url = getIntent().getStringExtra("arg_key_file_browse_url");
        startPlayer();
        hiCommander.getCommonParameter("REC_SPLIT_TIME", new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                // Unknown values, and a reply without one, leave splitSeconds and the stored
                // preference unchanged. The preference holds seconds as a string, for example
                // "3MINS" gives "180".
                switch (String.valueOf(CamResponseParser.parseValue(response))) {
                    case "1MIN":
                        splitSeconds = 60;
                        prefs.putString("REC_SPLIT_TIME", "60");
                        break;
                    case "3MINS":
                    case "3MIN":
                        splitSeconds = 180;
                        prefs.putString("REC_SPLIT_TIME", "180");
                        break;
                    case "5MINS":
                    case "5MIN":
                        splitSeconds = 300;
                        prefs.putString("REC_SPLIT_TIME", "300");
                        break;
                    default:
                        break;
                }
            }

            @Override
            protected void onFailure(Throwable e) {
            }
        });
        loadResolution();
    }

    /**
     * An error rebuilds the player through startPlayer, and only the first error in this activity
     * also calls refresh. The first PLAYING state closes the start-up loading dialog. Every
     * PLAYING state hides the progress spinner and loads the flash GIF while
     * AppConstants.isRecording holds and either AppConstants.showFlash or showGif is set. State 5
     * calls refresh.
     */
    @Override
    public void onPlayStateChanged(int playState) {
        LogUtil.debug("mira video info", String.valueOf(playState));
        switch (playState) {
            // 出错
            case -1:
                // The old player is stopped and released before startPlayer builds a new one.
                // startPlayer does not add the listener again, because firstPlay is already false.
                video_view.stopPlayback();
                video_view.release();
                startPlayer();
                if (needsRefresh) {
                    video_view.refresh();
                    needsRefresh = !needsRefresh;
                }
                break;
            // 播放中
            case IjkVideoView.STATE_PLAYING:
                if (!firstPlayDone) {
                    dismissLoading();
                    firstPlayDone = true;
                }
                hideProgress();
                if (AppConstants.isRecording) {
                    if (AppConstants.showFlash || showGif) {
                        try {
                            // A resource that cannot be decoded throws here. The exception is only
                            // printed, and the GIF view keeps its previous drawable.
                            GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.flash);
                            gifImageView.setImageDrawable(gifDrawable);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            // 播放完成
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
     * Builds a new IjkPlayer on each call, configured from AppConstants.videoConfiguration and
     * drawn on a SurfaceView, then starts the url. The progress spinner shown here stays until
     * onPlayStateChanged sees PLAYING.
     */
    protected void startPlayer() {
        showProgress();
        IjkPlayer liveIjkPlayer = new IjkPlayer(this);
        liveIjkPlayer.setVideoConfiguration(AppConstants.videoConfiguration);
        video_view.setPlayerConfig(new PlayerConfig.Builder()
                .usingSurfaceView()
                .setCustomMediaPlayer(liveIjkPlayer)
                .build());
        video_view.setUrl(url);
        video_view.start();
        video_view.setScreenScale(3);
        // startPlayer runs on every resume and after every playback error. firstPlay ensures this
        // activity is added as a listener only once, instead of receiving each state change
        // several times.
        if (firstPlay) {
            video_view.addOnVideoViewStateChangeListener(this);
            firstPlay = !firstPlay;
        }
    }

    /**
     * Starts the monitoring services, asks the device to start and reads back the recorder state,
     * reloads every setting through loadSettings and restarts the stream with startPreview.
     */
    @Override
    protected void onStart() {
        super.onStart();
        startServices();
        hiCommander.sendCommand("start", new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                // Skips as many characters as the SvrFuncResult= prefix has, then keeps the text
                // after the first double quote up to the next one. A reply with no double quote
                // leaves a single element, so index 1 throws.
                String recorder = response.substring("SvrFuncResult=".length()).split("\"")[1];
                // A state ending in ready is taken as not recording: the global flags change and
                // the stopped display is shown, but the local isRecording is left as it was. Any
                // other state is treated as recording.
                if (recorder.endsWith("ready")) {
                    AppConstants.isRecording = false;
                    AppConstants.hasSdCard = true;
                    showStoppedState();
                } else {
                    showRecordingState();
                    isRecording = true;
                }
            }

            @Override
            protected void onFailure(Throwable e) {
                // On failure only the display is reset; neither recording flag changes.
                showStoppedState();
            }
        });
        // Reloads all settings on every start. loadSettings sets its concat counters back to zero
        // first.
        loadSettings(mViewModel);
        // This reads the global flag as it stands when the check runs, whether or not the start
        // reply has been handled yet.
        if (AppConstants.isRecording) {
            showRecordingState();
        }
        startPreview();
    }

    /**
     * Each resume builds a fresh player, matching the release in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppConstants.isRecording) {
            showRecordingState();
        }
        startPlayer();
    }

    /**
     * Releases the player, since onResume always builds a new one through startPlayer rather than
     * resuming this one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        video_view.stopPlayback();
        video_view.release();
    }

    /**
     * Unregisters from RxBus so no further socket events reach this instance. Disposing a running
     * countdown keeps its completion from restarting the chronometers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
        tvRes.release();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * isFastClick comes from the base activity. When it returns true the tap is dropped for
     * settings, recording, gallery and camera switch, while the other buttons act on every tap.
     */
    @OnClick({R.id.ijk_back, R.id.live_vertical_screen, R.id.live_horizontal_screen, R.id.ijk_settings
            , R.id.cv_live_galley, R.id.tv_live_resolution_h
            , R.id.cv_live_resolution, R.id.cv_live_record, R.id.cv_live_mic_v
            , R.id.frameLayout, R.id.tv_live_snap, R.id.live_back, R.id.cv_live_s_camera, R.id.ll_live_shot_h
            , R.id.tv_live_record_h, R.id.ll_live_mic_h})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ijk_back:
                unregisterAndExit();
                break;
            // 手机视图下，点击设置，进入设置页面
            case R.id.ijk_settings:
                if (isFastClick()) return;
                openCameraSettings();
                break;
            // 单击视频界面，隐藏或显示工具
            case R.id.frameLayout:
                toggleControls();
                break;
            // 拍照
            case R.id.tv_live_snap:
            case R.id.ll_live_shot_h:
                takeSnapshot();
                break;
            // 横屏
            case R.id.live_vertical_screen:
            // live_back has no code of its own and falls through to toggleFullscreen along with
            // the two orientation buttons.
            case R.id.live_back:
                // 竖屏
            case R.id.live_horizontal_screen:
                toggleFullscreen();
                break;
            // 分辨率
            case R.id.tv_live_resolution_h:
            case R.id.cv_live_resolution:
                showResolutionPicker();
                break;
            // 麦克风打开和关闭
            case R.id.ll_live_mic_h:
            case R.id.cv_live_mic_v:
                toggleMic();
                break;
            // 点击录像
            case R.id.tv_live_record_h:
            case R.id.cv_live_record:
                if (isFastClick()) return;
                toggleRecord();
                break;
            // 文件
            case R.id.cv_live_galley:
                if (isFastClick()) return;
                openGallery();
                break;
            // 摄像头切换
            case R.id.cv_live_s_camera:
                if (isFastClick()) return;
                switchCamera();
                break;

            default:
                break;
        }
    }

    /**
     * 切换摄像头
     */
    private void switchCamera() {
        if (!isBusy) {
            showLoading(getResources().getString(R.string.main_loading));
            if (!cameraBlackView) {
                hiCommander.switchCamera(new ResultCallback<String>() {
                    @Override
                    protected void onSuccess(String response) {
                        if (response.contains("Success")) {
                            Map<String, String> maps = new TreeMap<>();
                            ResponseParser.parseToMap(response, maps);
                            // Camera "1" marks the resolution as fixed, and any other id clears
                            // it. loadResolution can later set it true for a single 1080P30
                            // capability but never clears it.
                            AppConstants.fixedResolution = Objects.equals(maps.get("camera"), "1");
                            if (maps.get("camera").equals("0")) {
                                // 前
                                mTvCamera.setDrawableTop(mTvCamera, R.mipmap.domestic_live_camera_f);
                            } else {
                                // 后
                                mTvCamera.setDrawableTop(mTvCamera, R.mipmap.domestic_live_camera_r);
                            }
                            hiCommander.setPreviewCamId(Integer.parseInt(Objects.requireNonNull(maps.get("camera"))), new ResultCallback<String>() {
                                @Override
                                protected void onSuccess(String response) {
                                    if (url != null) {
                                        video_view.setUrl(url);
                                    }
                                    dismissLoading();
                                    // 获取分辨率
                                    loadResolution();
                                }

                                @Override
                                protected void onFailure(Throwable e) {
                                    dismissLoading();
                                }
                            });
                        } else {
                            dismissLoading();
                            showTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        dismissLoading();
                    }
                });
            } else {
                dismissLoading();
                showTip(getResources().getString(R.string.dash_hi_setting_pull), TipDialog.TYPE.WARNING);
            }
        } else {
            showTip(getResources().getString(R.string.live_urgent_now), TipDialog.TYPE.WARNING);
        }
    }


    /**
     * 录像操作
     */
    private void toggleRecord() {
        // Until getSdStatus in initViews has set sdStatus, the tap does nothing. Only "1" allows a
        // record command. "0" is reported as no card, and "2" to "4" as a card problem.
        switch (String.valueOf(AppConstants.sdStatus)) {
            case "0":
                showTip(getResources().getString(R.string.not_inserted_sd), TipDialog.TYPE.WARNING);
                break;
            case "1":
                showLoading(getResources().getString(R.string.main_loading));
                // The command is picked from the local flag, so the button sends the opposite of
                // what the local state says.
                if (isRecording) {
                    toggleRecordCommand("stop");
                } else {
                    toggleRecordCommand("start");
                }
                break;
            case "2":
            case "3":
            case "4":
                showTip(getResources().getString(R.string.note_f_tf_card), TipDialog.TYPE.WARNING);
                break;
            default:
                break;
        }
    }

    /**
     * Any reply reaching onSuccess counts as done; its text is not checked. Only the local flag
     * and the buttons change. AppConstants.isRecording, which takeSnapshot and some MessageHandler
     * cases read, keeps its old value.
     */
    private void toggleRecordCommand(String command) {
        hiCommander.sendCommand(command, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                dismissLoading();
                if (command.equals("stop")) {
                    // 停止
                    isRecording = false;
                    ijk_record.setText(R.string.live_video_start);
                    ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_start_video);
                    mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_start_video);
                    showStoppedState();
                } else {
                    // 开始
                    isRecording = true;
                    ijk_record.setText(R.string.live_video_stop);
                    ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_stop_video);
                    mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_stop_video);

                    showRecordingState();
                }
            }

            @Override
            protected void onFailure(Throwable e) {
                // Puts the buttons and the local flag back to their state before the tap. For
                // example, a failed stop shows the stop icon again and keeps isRecording true.
                showTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                if (command.equals("stop")) {
                    isRecording = true;
                    ijk_record.setText(R.string.live_video_stop);
                    ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_stop_video);
                    mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_stop_video);
                } else {
                    isRecording = false;
                    ijk_record.setText(R.string.live_video_start);
                    ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_start_video);
                    mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_start_video);
                }
            }
        });
    }


    /**
     * 文件夹
     */
    private void openGallery() {
        // Leaves fullscreen first, then acts only with a known device model and an SD status of
        // "1". V380 and KPT models send stop only when brecing reads true, while other models
        // always send stop. New-protocol models then set APP_SET_PAGE to 1 and open the photos
        // page directly; older ones go through openPhotosPage. Opening the page finishes this
        // activity.
        if (!isPortrait) {
            toggleFullscreen();
        }
        if (AppConstants.deviceModel != null) {
            switch (String.valueOf(AppConstants.sdStatus)) {
                case "0":
                    showTip(getResources().getString(R.string.not_inserted_sd), TipDialog.TYPE.WARNING);
                    break;
                case "1":
                    showLoading(getResources().getString(R.string.main_loading));
                    if (AppConstants.deviceModel.startsWith("V380")
                            || AppConstants.deviceModel.startsWith("KPT")) {
                        hiCommander.getRecordState(new ResultCallback<String>() {
                            @Override
                            protected void onSuccess(String response) {
                                Map<String, String> map = new TreeMap<>();
                                ResponseParser.parseToMap(response, map);
                                if (Objects.equals(map.get("brecing"), "true")) {
                                    hiCommander.sendCommand("stop", new ResultCallback<String>() {
                                        @Override
                                        protected void onSuccess(String response) {
                                            // Only a stop reply containing Success continues
                                            // towards the photos page.
                                            if (response.contains("Success")) {
                                                if (CamResponseParser.isNewProtocolModel(AppConstants.deviceModel)) {
                                                    hiCommander.setCommonParameter("APP_SET_PAGE", "1", new ResultCallback<String>() {
                                                        @Override
                                                        protected void onSuccess(String response) {
                                                            dismissLoading();
                                                            openActivity(HiCameraPhotosActivity.class);
                                                            finish();
                                                            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                                                        }

                                                        @Override
                                                        protected void onFailure(Throwable e) {
                                                            showTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                                                        }
                                                    });
                                                } else {
                                                    openPhotosPage();
                                                }
                                            }
                                        }

                                        @Override
                                        protected void onFailure(Throwable e) {

                                        }
                                    });
                                } else {
                                    if (CamResponseParser.isNewProtocolModel(AppConstants.deviceModel)) {
                                        hiCommander.setCommonParameter("APP_SET_PAGE", "1", new ResultCallback<String>() {
                                            @Override
                                            protected void onSuccess(String response) {
                                                dismissLoading();
                                                openActivity(HiCameraPhotosActivity.class);
                                                finish();
                                                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                                            }

                                            @Override
                                            protected void onFailure(Throwable e) {
                                                showTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                                            }
                                        });
                                    } else {
                                        openPhotosPage();
                                    }
                                }
                            }

                            @Override
                            protected void onFailure(Throwable e) {

                            }
                        });
                    } else {
                        // For these other models the stop reply is not checked for Success before
                        // moving on.
                        hiCommander.sendCommand("stop", new ResultCallback<String>() {
                            @Override
                            protected void onSuccess(String response) {
                                if (CamResponseParser.isNewProtocolModel(AppConstants.deviceModel)) {
                                    hiCommander.setCommonParameter("APP_SET_PAGE", "1", new ResultCallback<String>() {
                                        @Override
                                        protected void onSuccess(String response) {
                                            dismissLoading();
                                            openActivity(HiCameraPhotosActivity.class);
                                            finish();
                                            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                                        }

                                        @Override
                                        protected void onFailure(Throwable e) {
                                            showTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                                        }
                                    });
                                } else {
                                    // 进入相册
                                    openPhotosPage();
                                }
                            }

                            @Override
                            protected void onFailure(Throwable e) {
                                dismissLoading();
                                // A timeout gets its own message, separate from any other error.
                                if (e instanceof SocketTimeoutException) {
                                    showTip(getResources().getString(R.string.dash_hi_setting_response), TipDialog.TYPE.WARNING);
                                } else {
                                    showTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                                }
                            }
                        });
                    }
                    break;
                case "2":
                case "3":
                case "4":
                    showTip(getResources().getString(R.string.note_f_tf_card), TipDialog.TYPE.WARNING);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 打开麦克风
     */
    private void toggleMic() {
        // The icons are switched before the request is sent. On a Success reply, the global
        // audioEnabled is updated and micOn flipped. Otherwise only micOn is put back while the
        // icons stay switched, so the next tap sends the same value again.
        showLoading(getResources().getString(R.string.main_loading));
        if (micOn) {
            // 关闭
            ijk_voice.setDrawableTop(ijk_voice, R.mipmap.domestic_live_mic_off_r);
            mMicImage.setImageDrawable(getResources().getDrawable(R.mipmap.domestic_live_mic_off_w));
            hiCommander.setCommonParameter("AUDIO", "0", new ResultCallback<String>() {
                @Override
                protected void onSuccess(String response) {
                    dismissLoading();
                    if (response.contains("Success")) {
                        ijk_record.setSelected(true);
                        AppConstants.CamSettings.audioEnabled = false;
                        micOn = !micOn;
                    } else {
                        micOn = true;
                        showTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                        ToastUtil.showError(R.string.dash_setting_error);
                    }
                }

                @Override
                protected void onFailure(Throwable e) {
                    dismissLoading();
                    micOn = true;
                    ToastUtil.showError(R.string.dash_setting_error);
                }
            });
        } else {
            // 打开
            ijk_voice.setDrawableTop(ijk_voice, R.mipmap.domestic_live_mic_on_r);
            mMicImage.setImageDrawable(getResources().getDrawable(R.mipmap.domestic_live_mic_on_w));
            hiCommander.setCommonParameter("AUDIO", "1", new ResultCallback<String>() {
                @Override
                protected void onSuccess(String response) {
                    dismissLoading();
                    if (response.contains("Success")) {
                        ijk_record.setSelected(false);
                        AppConstants.CamSettings.audioEnabled = true;
                        micOn = true;
                    } else {
                        micOn = false;
                        showTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                        ToastUtil.showText(getResources().getString(R.string.dash_setting_error));
                    }
                }

                @Override
                protected void onFailure(Throwable e) {
                    dismissLoading();
                    micOn = false;
                    ToastUtil.showError(R.string.dash_setting_error);
                }
            });
        }
    }

    /**
     * 视图界面打开设置
     */
    @SuppressLint("CheckResult")
    public void openCameraSettings() {
        // Requires isBusy to be clear and a known device model. New-protocol models refresh four
        // recording settings and the resolution index into AppConstants.CamSettings, then stop
        // recording and open the settings page. Older models stop recording, load the current
        // values into DashCamApplication.hiCurrentValues, then open it. The settings requests are
        // not chained to the navigation, so the page may open before all their replies are
        // handled. Every path that opens the page clears needsRefresh and finishes this activity.
        if (!isBusy) {
            isRecording = true;
            if (AppConstants.deviceModel != null) {
                // The array is handed over as it stands, so before loadResolution has succeeded
                // the settings receive the ten null slots.
                AppConstants.CamSettings.resolutionList = resolutionList;
                showLoading(getResources().getString(R.string.main_loading));
                if (CamResponseParser.isNewProtocolModel(AppConstants.deviceModel)) {
                    CameraApi cameraHiApi = RetrofitFactory.createService("http://192.168.0.1/cgi-bin/hisnet/", CameraApi.class);
                    // Reset so the four replies below are counted 1 to 4 in request order: LDC,
                    // MEDIAMODE, OSD, ENC_PAYLOAD_TYPE.
                    audioCallCount = 0;
                    // concat sends these one after another. An error is only logged, and under
                    // concat it ends the chain, so the settings after the failed request are not
                    // read.
                    Observable
                            .concat(
                                    cameraHiApi.fetchParameter("NORM_REC", "LDC"),
                                    cameraHiApi.fetchParameter("NORM_REC", "MEDIAMODE"),
                                    cameraHiApi.fetchParameter("NORM_REC", "OSD"),
                                    cameraHiApi.fetchParameter("NORM_REC", "ENC_PAYLOAD_TYPE")
                            )
                            .compose(RxSchedulers.ioToMain())
                            .subscribe(response -> {
                                audioCallCount++;
                                switch (audioCallCount) {
                                    case 1:
                                        if (CamResponseParser.parseValue(response) != null) {
                                            switch (CamResponseParser.parseValue(response)) {
                                                case "ON":
                                                    AppConstants.CamSettings.ldcEnabled = true;
                                                    break;
                                                case "OFF":
                                                    AppConstants.CamSettings.ldcEnabled = false;
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                        break;
                                    case 2:
                                        AppConstants.CamSettings.mediaMode = CamResponseParser.parseValue(response);
                                        String[] resolutionItems = null;
                                        // The list used to find the index depends on the network
                                        // controller model. GS63S-ZX uses hi_resolution_list_s_en
                                        // only for GS63S device models and no list otherwise.
                                        // GS63E-Xblitz uses the device's own list and copies
                                        // resolutionIndex. Any other controller uses
                                        // hi_resolution_list_s_zx.
                                        if (AppConstants.netCtrlModel.startsWith("GS63S-ZX")) {
                                            if (AppConstants.deviceModel.startsWith("GS63S")) {
                                                resolutionItems = getApplicationContext().getResources().getStringArray(R.array.hi_resolution_list_s_en);
                                            }
                                        } else if (AppConstants.netCtrlModel.startsWith("GS63E-Xblitz")) {
                                            resolutionItems = resolutionList;
                                            AppConstants.CamSettings.resolutionIndex = resolutionIndex;
                                        } else {
                                            resolutionItems = getApplicationContext().getResources().getStringArray(R.array.hi_resolution_list_s_zx);
                                        }
                                        // When no entry matches, or no list was chosen, the index
                                        // set earlier stays.
                                        if (CamResponseParser.parseValue(response) != null && resolutionItems != null) {
                                            for (int i = 0; resolutionItems.length > i; i++) {
                                                if (resolutionItems[i].equals(CamResponseParser.parseValue(response))) {
                                                    AppConstants.CamSettings.resolutionIndex = i;
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    case 3:
                                        if (CamResponseParser.parseValue(response) != null) {
                                            switch (CamResponseParser.parseValue(response)) {
                                                case "0":
                                                    AppConstants.CamSettings.osdEnabled = false;
                                                    break;
                                                case "1":
                                                    AppConstants.CamSettings.osdEnabled = true;
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                        break;
                                    case 4:
                                        if (CamResponseParser.parseValue(response) != null) {
                                            switch (CamResponseParser.parseValue(response)) {
                                                case "H264":
                                                    AppConstants.CamSettings.encodeType = 0;
                                                    break;
                                                case "H265":
                                                    AppConstants.CamSettings.encodeType = 1;
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                        break;
                                    default:

                                        break;
                                }
                            }, throwable -> LogUtil.error("mira", throwable.toString()));
                    // A second MEDIAMODE read writes the same resolutionIndex as the concat case
                    // above, so whichever reply is handled last decides the value.
                    hiCommander.getParameter("NORM_REC", "MEDIAMODE", new ResultCallback<String>() {
                        @Override
                        protected void onSuccess(String response) {
                            if (CamResponseParser.parseValue(response) != null) {
                                if (!AppConstants.netCtrlModel.startsWith("GS63E-Xblitz")) {
                                    List<String> allResolutionList = Arrays.asList(DashCamApplication.getAppContext().getResources().getStringArray(R.array.hi_resolution_list_s_zx));
                                    for (int i = 0; allResolutionList.size() > i; i++) {
                                        if (allResolutionList.get(i).equals(CamResponseParser.parseValue(response))) {
                                            AppConstants.CamSettings.resolutionIndex = i;
                                            break;
                                        }
                                    }
                                } else {
                                    AppConstants.CamSettings.resolutionIndex = resolutionIndex;
                                }
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e) {

                        }
                    });
                    if (AppConstants.deviceModel.startsWith("V380") || AppConstants.deviceModel.startsWith("KPT")) {
                        hiCommander.getRecordState(new ResultCallback<String>() {
                            @Override
                            protected void onSuccess(String response) {
                                hiCommander.getRecordState(new ResultCallback<String>() {
                                    @Override
                                    protected void onSuccess(String response) {
                                        Map<String, String> map = new TreeMap<>();
                                        ResponseParser.parseToMap(response, map);
                                        // Only a brecing value of true sends stop before opening;
                                        // any other value opens the settings page directly.
                                        if (Objects.equals(map.get("brecing"), "true")) {
                                            hiCommander.sendCommand("stop", new ResultCallback<String>() {
                                                @Override
                                                protected void onSuccess(String response) {
                                                    dismissLoading();
                                                    needsRefresh = false;
                                                    openActivity(CameraSettingsActivity.class);
                                                    finish();
                                                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                                                }

                                                @Override
                                                protected void onFailure(Throwable e) {
                                                    dismissLoading();
                                                    ToastUtil.showError(R.string.dash_setting_error);
                                                }
                                            });
                                        } else {
                                            dismissLoading();
                                            needsRefresh = false;
                                            openActivity(CameraSettingsActivity.class);
                                            finish();
                                            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                                        }
                                    }

                                    @Override
                                    protected void onFailure(Throwable e) {

                                    }
                                });
                            }

                            @Override
                            protected void onFailure(Throwable e) {

                            }
                        });
                    } else {
                        hiCommander.sendCommand("stop", new ResultCallback<String>() {
                            @Override
                            protected void onSuccess(String response) {
                                dismissLoading();
                                needsRefresh = false;
                                openActivity(CameraSettingsActivity.class);
                                finish();
                                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                            }

                            @Override
                            protected void onFailure(Throwable e) {
                                dismissLoading();
                                ToastUtil.showError(R.string.dash_setting_error);
                            }
                        });
                    }
                } else {
                    hiCommander.sendCommand("stop", new ResultCallback<String>() {
                        @Override
                        protected void onSuccess(String response) {
                            hiCommander.getCurrentSettings(new ResultCallback<HiGetSettingBean>() {
                                @Override
                                protected void onSuccess(HiGetSettingBean hiGetSettingBean) {
                                    dismissLoading();
                                    // The previous values are cleared first, so a null bean leaves
                                    // the map empty rather than holding older values.
                                    DashCamApplication.hiCurrentValues.clear();
                                    if (hiGetSettingBean != null) {
                                        DashCamApplication.hiCurrentValues = hiGetSettingBean.getCurrentValues();
                                    }
                                    needsRefresh = false;
                                    openActivity(CameraSettingsActivity.class);
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                                }

                                @Override
                                protected void onFailure(Throwable e) {
                                    dismissLoading();
                                    ToastUtil.showError(R.string.dash_setting_error);
                                }
                            });
                        }

                        @Override
                        protected void onFailure(Throwable e) {
                            dismissLoading();
                            ToastUtil.showError(R.string.dash_setting_error);
                        }
                    });
                }
            }
        } else {
            ToastUtil.showText(getResources().getString(R.string.live_urgent_now));
        }

    }

    /**
     * 拍照
     */
    private void takeSnapshot() {
        // Works only while AppConstants.isRecording is set; otherwise the tap does nothing. A
        // Success reply shows the captured tip and re-arms the gate at once. Any other reply shows
        // the failure tip and re-arms one second later. A failed request shows a toast, with a
        // separate message for a timeout.
        if (AppConstants.isRecording) {
            if (saveImageStatus) {
                saveImageStatus = false;
                showLoading(getResources().getString(R.string.main_loading));
                hiCommander.sendCommand("trigger", new ResultCallback<String>() {
                    @Override
                    protected void onSuccess(String response) {
                        if (response.contains("Success")) {
                            showTip(getResources().getString(R.string.live_captured), TipDialog.TYPE.SUCCESS);
                            saveImageStatus = true;
                        } else {
                            showTip(getResources().getString(R.string.live_capture_failed), TipDialog.TYPE.ERROR);
                            // interval followed by take(1) emits a single value after one second
                            // and then completes. The mapped value is ignored, and onComplete
                            // closes the loading dialog and re-arms the gate. The subscription is
                            // not kept, so onDestroy does not dispose it.
                            Observable
                                    .interval(1, TimeUnit.SECONDS)
                                    .take(1)
                                    .map(aLong -> retryCount - aLong)
                                    .compose(RxSchedulers.ioToMain())
                                    .subscribe(new Observer() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(Object o) {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onComplete() {
                                            dismissLoading();
                                            saveImageStatus = true;
                                        }
                                    });
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        LogUtil.debug("mira throwable", String.valueOf(e));
                        dismissLoading();
                        if (e instanceof SocketTimeoutException) {
                            ToastUtil.showMessage(R.string.dash_hi_setting_response);
                        } else {
                            ToastUtil.showError(R.string.dash_setting_error);
                        }
                    }
                });

            } else {
                // Reached while a snapshot is pending or after its request failed. This tap
                // re-arms the gate without sending, so the next tap sends again.
                saveImageStatus = true;
                showTip(getResources().getString(R.string.dash_hi_setting_fast), TipDialog.TYPE.WARNING);
            }
        }
    }

    /**
     * 进入相册
     */
    private void openPhotosPage() {
        // Puts the device into PLAYBACK work mode, then sets APP_SET_PAGE to 1. Only after both
        // succeed does it open the photos page and finish this activity. A failure at either step
        // shows an error toast and stops the chain.
        hiCommander.setWorkMode("PLAYBACK", new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                hiCommander.setCommonParameter("APP_SET_PAGE", "1", new ResultCallback<String>() {
                    @Override
                    protected void onSuccess(String response) {
                        dismissLoading();
                        openActivity(HiCameraPhotosActivity.class);
                        finish();
                        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        ToastUtil.showError(R.string.dash_setting_error);
                        LoadingDialog.dismiss();
                    }
                });
            }

            @Override
            protected void onFailure(Throwable e) {
                dismissLoading();
                ToastUtil.showError(R.string.dash_setting_error);
            }
        });
    }

    /**
     * 获取分辨率信息
     */
    private void loadResolution() {
        // Reads the current MEDIAMODE, then the capability list for it. A capability of exactly
        // 1080P30 marks the resolution as fixed and shows it, leaving resolutionList as it was.
        // Otherwise the list is split on commas, and the entry equal to the current value gives
        // resolutionIndex and the label; on KPT models the first entry is relabelled 4K UHD.
        // Example: capability 2160P30,1440P30 with current 2160P30 on a KPT model gives index 0,
        // label 4K UHD and list [4K UHD, 1440P30]. Failures are ignored.
        hiCommander.getParameter("NORM_REC", "MEDIAMODE", new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                LogUtil.debug("mira 获取当前分辨率", CamResponseParser.parseValue(response));
                currentResolution = CamResponseParser.parseValue(response);
                hiCommander.getParameterCapability("NORM_REC", "MEDIAMODE", new ResultCallback<String>() {
                    @Override
                    protected void onSuccess(String response) {
                        Map<String, String> map = new TreeMap<>();
                        ResponseParser.parseToMap(response, map);
                        LogUtil.debug("mira 获取ALL分辨率", map.get("capability"));
                        if (Objects.equals(map.get("capability"), "1080P30")) {
                            // 只支持1080P
                            AppConstants.fixedResolution = true;
                            mResolutionText.setText(map.get("capability"));
                            tvRes.setText(map.get("capability"));
                        } else {
                            // A missing capability key makes requireNonNull throw here. A current
                            // value not in the list leaves resolutionIndex as it was.
                            resolutionList = null;
                            resolutionList = Objects.requireNonNull(map.get("capability")).split(",");
                            for (int i = 0; i < resolutionList.length; i++) {
                                if (resolutionList[i].equals(currentResolution)) {
                                    resolutionIndex = i;
                                    if (AppConstants.deviceModel.startsWith("KPT")) {
                                        if (resolutionList[i].equals("2160P30")) {
                                            mResolutionText.setText("4K UHD");
                                            tvRes.setText("4K UHD");
                                        } else {
                                            mResolutionText.setText(resolutionList[i]);
                                            tvRes.setText(resolutionList[i]);
                                        }
                                    } else {
                                        mResolutionText.setText(resolutionList[i]);
                                        tvRes.setText(resolutionList[i]);
                                    }
                                }
                            }
                            // The first entry is replaced whatever it holds. showResolutionPicker
                            // maps 4K UHD back to 2160P30 when sending.
                            if (AppConstants.deviceModel.startsWith("KPT")) {
                                resolutionList[0] = "4K UHD";
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e) {

                    }
                });
            }

            @Override
            protected void onFailure(Throwable e) {

            }
        });
    }

    /**
     * 分辨率
     */
    private void showResolutionPicker() {
        // Opens only while the local isRecording flag is false; otherwise a tip asks to stop
        // recording. With a fixed resolution, the popup lists only 1080P30 and a pick does
        // nothing. Otherwise it lists resolutionList with the current position preselected,
        // ignores a pick of that same position and sends any other pick through setResolution.
        if (!isRecording) {
            if (!AppConstants.fixedResolution) {
                // The arrow on tvRes shows expanded while the popup is open and is reset in
                // onDismiss.
                tvRes.setArrowExpanded(getApplicationContext(), tvRes, true);
                new cn.com.jalnenor.ui.xpopup.ListPopupBuilder(this)
                        .setPopupCallback(new PopupCallback() {
                            @Override
                            public void onShow() {
                            }

                            @Override
                            public void onDismiss() {
                                tvRes.setArrowExpanded(getApplicationContext(), tvRes, false);
                            }
                        })
                        .setWidth(600)
                        .setMaxHeight(580)
                        .asCenterList(resolutionList, resolutionIndex, R.color.ic_connection_cam, (position, text) -> {
                            if (resolutionIndex == position) {
                                return;
                            }
                            showLoading(getResources().getString(R.string.settings_in_settings));
                            // The label "4K UHD" exists only in the app, so the device is sent
                            // "2160P30" while position still points at the label.
                            if (resolutionList[position].equals("4K UHD")) {
                                setResolution(position, "2160P30");
                            } else {
                                setResolution(position, resolutionList[position]);
                            }
                        })
                        .show();
            } else {
                tvRes.setArrowExpanded(getApplicationContext(), tvRes, true);
                new cn.com.jalnenor.ui.xpopup.ListPopupBuilder(this)
                        .setPopupCallback(new PopupCallback() {
                            @Override
                            public void onShow() {
                            }

                            @Override
                            public void onDismiss() {
                                tvRes.setArrowExpanded(getApplicationContext(), tvRes, false);
                            }
                        })
                        .setWidth(600)
                        .setMaxHeight(580)
                        .asCenterList(null, new String[]{"1080P30"}, null, 0, (position, title) -> {

                        })
                        .show();
            }
        } else {
            showTip(getResources().getString(R.string.live_stop_video), TipDialog.TYPE.WARNING);
        }
    }

    /**
     * Switches between portrait and sensor landscape. While the local flag says recording, it
     * cancels the countdown and re-reads the elapsed time, so both chronometers and a new
     * countdown restart from the device's counter. Unlike loadRecordTime it uses the splitSeconds
     * field rather than the stored preference: with splitSeconds 60 and a counter of 20, the
     * countdown is 40 s.
     */
    private void toggleFullscreen() {
        if (isRecording) {
            if (mDisposable != null && !mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
            hiCommander.getRecordTime(new ResultCallback<String>() {
                @Override
                protected void onSuccess(String response) {
                    Map<String, String> map = new TreeMap<>();
                    ResponseParser.parseToMap(response, map);
                    // A reply without recordTimeCouter makes requireNonNull throw in this
                    // callback.
                    recordElapsed = Integer.parseInt(Objects.requireNonNull(map.get("recordTimeCouter")));
                    showRecordTime(recordElapsed);
                    startCountdown(splitSeconds - recordElapsed);
                }

                @Override
                protected void onFailure(Throwable e) {

                }
            });
        }

        if (isPortrait) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            // The video fills the screen in landscape.
            frameLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            frameLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            // 隐藏值
            setTopVisibility(View.GONE);
            setBottomVisibility(View.VISIBLE);
            // showStoppedState also stops both chronometers and disposes the countdown. When
            // recording, the showRecordTime call below and the getRecordTime reply start them
            // again.
            showStoppedState();
            if (isRecording) {
                // 停止录像状态
                mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_stop_video);
                showRecordTime(recordElapsed);
            } else {
                mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_start_video);
            }
            // Flipped only after the visibility helpers have run, because they read the
            // orientation being left.
            isPortrait = !isPortrait;
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (mVideoHeight != 0) {
                frameLayout.getLayoutParams().height = mVideoHeight;
                frameLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            // 恢复值
            setTopVisibility(View.VISIBLE);
            setBottomVisibility(View.GONE);
            // showRecordingState puts the stop icon on both record buttons in any case; the branch
            // below corrects the portrait one when not recording.
            showRecordingState();
            if (isRecording) {
                // 停止录像状态
                ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_stop_video);
                showRecordTime(recordElapsed);
            } else {
                ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_start_video);
            }
            isPortrait = true;
        }
    }

    /**
     * 设置分辨率
     */
    private void setResolution(int position, String value) {
        // Sends value as the new MEDIAMODE. On a Success reply the labels and resolutionIndex move
        // to position. Any other reply, or a failure, shows an error tip and leaves them
        // unchanged.
        hiCommander.setParameter("NORM_REC", "MEDIAMODE", value, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                if (response.contains("Success")) {
                    // The label comes from resolutionList, not from `value`, so a KPT device set to
                    // "2160P30" is shown as "4K UHD".
                    mResolutionText.setText(resolutionList[position]);
                    tvRes.setText(resolutionList[position]);
                    resolutionIndex = position;
                    showTip(getResources().getString(R.string.note_settings_done), TipDialog.TYPE.SUCCESS);
                } else {
                    showTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                }
            }

            @Override
            protected void onFailure(Throwable e) {
                showTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
            }
        });
    }

    /**
     * Reloads the resolution, then reads the device's record counter, starts both chronometers
     * from it and counts down what is left of the stored split. Example: a stored 300 and a
     * counter of 120 count 180 s. Before any split is stored, the default 0 gives 0 - 120 = -120.
     * With splitSeconds still 0, startCountdown returns. With splitSeconds 60, floorMod gives 0
     * and a full 60 s segment starts at once.
     */
    private void loadRecordTime() {
        loadResolution();
        hiCommander.getRecordTime(new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                Map<String, String> map = new TreeMap<>();
                ResponseParser.parseToMap(response, map);
                int recordElapsed = Integer.parseInt(Objects.requireNonNull(map.get("recordTimeCouter")));
                showRecordTime(recordElapsed);
                startCountdown(Integer.parseInt(prefs.getString("REC_SPLIT_TIME", "0")) - recordElapsed);
            }

            @Override
            protected void onFailure(Throwable e) {

            }
        });
    }

    /**
     * 提示
     */
    private void showRearCameraNotice() {
        // Run by MessageHandler on a plug change while the device records. It re-reads BLACK_VIEW.
        // OFF sets cameraBlackView, clears fixedResolution and disables picture-in-picture with
        // the masked text colour. Any other value enables picture-in-picture again with black
        // text. The loading dialog closes on either reply.
        showLoading(getResources().getString(R.string.note_rear_camera));
        hiCommander.getParameter("NORM_REC", "BLACK_VIEW", new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                Map<String, String> map = new TreeMap<>();
                ResponseParser.parseToMap(response, map);
                if (Objects.equals(map.get("value"), "OFF")) {
                    // 黑屏
                    AppConstants.fixedResolution = false;
                    cameraBlackView = true;
                    // 画中画不能使用
                    mPicInPic.setEnabled(false);
                    // 字体颜色变化
                    mTvCamera.setTextColor(getResources().getColor(R.color.mask_color));
                } else {
                    mPicInPic.setEnabled(true);
                    // 字体颜色变化
                    mTvCamera.setTextColor(getResources().getColor(R.color.black));
                    cameraBlackView = false;
                }
                WaitDialog.dismiss();
            }

            @Override
            protected void onFailure(Throwable e) {
                WaitDialog.dismiss();
            }
        });
    }

    /**
     * 配置当前视频
     */
    private void startPreview() {
        // Restarts the stream on the current player. Unlike startPlayer it builds no new player
        // and shows no spinner, and a null url skips it entirely.
        if (url != null) {
            video_view.setUrl(url);
            video_view.start();
            video_view.setScreenScale(3);
        }
    }

    protected void showProgress() {
        if (mProgress.getVisibility() != View.VISIBLE) {
            mProgress.setVisibility(View.VISIBLE);
        }
    }

    protected void hideProgress() {
        if (mProgress.getVisibility() == View.VISIBLE) {
            mProgress.setVisibility(View.GONE);
        }
    }

    private void showLoading(String message) {
        WaitDialog.show(this, message);
    }

    /**
     * WaitDialog.dismiss takes no handle, so this closes the loading dialog whichever call opened
     * it.
     */
    private void dismissLoading() {
        WaitDialog.dismiss();
    }

    private void showTip(String message, TipDialog.TYPE type) {
        TipDialog.show(this, message, type);
    }

    /**
     * Shows or hides the landscape controls: head bar, bottom bar and side mic panel. linear_rec
     * is touched only while isPortrait is still true, which is the case when entering landscape.
     */
    private void setBottomVisibility(int visibility) {
        mLinearHead.setVisibility(visibility);
        mLinearBottom.setVisibility(visibility);
        mMic_pic.setVisibility(visibility);
        if (isPortrait) {
            linear_rec.setVisibility(visibility);
        }

    }

    /**
     * Shows or hides the portrait controls: app_bar, mFunction and mLive. linear_rec follows the
     * same isPortrait rule as in setBottomVisibility.
     */
    private void setTopVisibility(int visibility) {
        app_bar.setVisibility(visibility);
        mFunction.setVisibility(visibility);
        mLive.setVisibility(visibility);
        if (isPortrait) {
            linear_rec.setVisibility(visibility);
        }
    }

    /**
     * Portrait slides only the mLive panel, while landscape slides the side mic panel, head bar
     * and bottom bar together. controlShown flips after each animation request.
     */
    private void toggleControls() {
        if (isPortrait) {
            if (controlShown) {
                // 隐藏
                ViewAnimator.getInstance().hideBottomView(mLive, 300);
                controlShown = !controlShown;
            } else {
                // 展示
                ViewAnimator.getInstance().showBottomView(mLive, 300);
                controlShown = true;
            }
        } else {
            if (controlShown) {
                // 隐藏
                ViewAnimator.getInstance().hideSideView(mMic_pic, 300);
                ViewAnimator.getInstance().hideTopView(mLinearHead, 300);
                ViewAnimator.getInstance().hideBottomView(mLinearBottom, 300);
                controlShown = !controlShown;
            } else {
                // 展示
                ViewAnimator.getInstance().showSideView(mMic_pic, 300);
                ViewAnimator.getInstance().showTopView(mLinearHead, 300);
                ViewAnimator.getInstance().showBottomView(mLinearBottom, 300);
                controlShown = true;
            }
        }
    }

    /**
     * 显示录制状态
     */
    private void showRecordingState() {
        // Always sets the stop icon on both record buttons, even when isRecording is false. The
        // stop text is set only when AppConstants.showFlash is on. linear_rec becomes visible
        // while recording and, when not recording, only in portrait; in landscape it is left as it
        // is.
        if (isRecording) {
            // 录像中
            if (AppConstants.showFlash) {
                // 显示停止
                ijk_record.setText(R.string.live_video_stop);
            }
            linear_rec.setVisibility(View.VISIBLE);
        } else {
            // 未录像
            if (isPortrait) {
                linear_rec.setVisibility(View.VISIBLE);
            }
        }
        ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_stop_video);
        mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_stop_video);
    }

    /**
     * 显示停止录制
     */
    private void showStoppedState() {
        // Resets both record buttons to start, hides linear_rec, zeroes and stops both
        // chronometers and disposes the countdown. The segment clock runs again only through
        // showRecordTime and startCountdown.
        linear_rec.setVisibility(View.GONE);
        // 停止录像状态
        ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_start_video);
        mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_start_video);
        ijk_record.setText(R.string.live_video_start);
        stopTimers();
        if (mDisposable != null) {
            mDisposable.dispose();
        }

    }

    /**
     * Called on every onStart. Of the two services, only WiFiMonitorService is stopped again, in
     * finishActivity; MessageService is not stopped anywhere in this class.
     */
    private void startServices() {

        Intent monitorService = new Intent(this, WiFiMonitorService.class);
        monitorService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(monitorService);

        Intent messageService = new Intent(this, MessageService.class);
        messageService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(messageService);
    }

    /**
     * Turns the codes posted by rxBusEvent into UI work. 1 opens DialogActivity, 7 shows the rear
     * camera notice while recording, and 3 and 4 set the local flag and show recording or stopped.
     * 9 shows either state from the motion argument, and 5 and 6 show and close the
     * live_urgent_now loading dialog. Built without a Looper, it runs on the thread that created
     * it in initData, and activityWeakReference.get() gives null once the activity has been
     * collected.
     */
    public static class MessageHandler extends Handler {

        Activity activity;
        WeakReference<LiveHiActivity> activityWeakReference;

        MessageHandler(LiveHiActivity innerActivity) {
            this.activity = innerActivity;
            activityWeakReference = new WeakReference<>(innerActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Intent dialog = new Intent(activity, DialogActivity.class);
                    dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activityWeakReference.get().startActivity(dialog);
                    break;
                case 7:
                    if (AppConstants.isRecording) {
                        activityWeakReference.get().showRearCameraNotice();
                        ToastUtil.showMessage(R.string.note_rear_camera);
                    }
                    break;
                case 3:
                    activityWeakReference.get().isRecording = true;
                    activityWeakReference.get().showRecordingState();
                    // Restarts the chronometers and countdown from the device counter for the
                    // recording that just began.
                    activityWeakReference.get().loadRecordTime();
                    break;
                case 4:
                    activityWeakReference.get().isRecording = false;
                    activityWeakReference.get().showStoppedState();
                    break;
                case 9:
                    // Only the display changes here; neither recording flag is touched. obj holds
                    // getArg1 from the socket message and is compared with the string "1".
                    if (msg.obj.equals("1")) {
                        activityWeakReference.get().showRecordingState();
                    } else {
                        activityWeakReference.get().showStoppedState();
                    }
                    break;
                case 5:
                    if (AppConstants.isRecording) {
                        activityWeakReference.get().showLoading(activityWeakReference.get().getResources().getString(R.string.live_urgent_now));
                    }
                    break;
                case 6:
                    activityWeakReference.get().dismissLoading();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reloads the camera settings into AppConstants.CamSettings, VideoMainPresenter.wifiInfo, the
     * view model and the DashCamApplication maps. Three concat chains run side by side, each
     * numbering its own replies. A failed request ends its chain with a log entry and leaves the
     * settings after it unread. REC_SPLIT_TIME, the setting list and the current values are
     * fetched by separate callbacks.
     */
    @SuppressLint("CheckResult")
    public void loadSettings(HiViewModel model) {
        settingsCallCount = streamCallCount = audioCallCount = 0;
        CameraApi cameraHiApi = RetrofitFactory.createService("http://192.168.0.1/cgi-bin/hisnet/", CameraApi.class);

        Observable<String> wifiInfo = cameraHiApi.fetchWifiInfo();
        Observable<String> video = cameraHiApi.fetchParameter("NORM_REC", "MEDIAMODE");

        Observable<String> dormancyTime = cameraHiApi.fetchCommonParameter("SCREEN_DORMANT");
        Observable<String> gsrSensitivity = cameraHiApi.fetchCommonParameter("GSR_SENSITIVITY");

        Observable<String> ldc = cameraHiApi.fetchParameter("NORM_REC", "LDC");
        Observable<String> osd = cameraHiApi.fetchParameter("NORM_REC", "OSD");
        Observable<String> audio = cameraHiApi.fetchCommonParameter("AUDIO");
        Observable<String> videoFormat = cameraHiApi.fetchParameter("NORM_REC", "ENC_PAYLOAD_TYPE");
        Observable<String> bootTone = cameraHiApi.fetchCommonParameter("BOOTSOUND");
        Observable<String> parkingRecord = cameraHiApi.fetchCommonParameter("GSR_PARKING");
        Observable<String> lapseInterval = cameraHiApi.fetchCommonParameter("LAPSE_INTERVAL");

        // Reply order: 1 Wi-Fi info, 2 MEDIAMODE, 3 SCREEN_DORMANT, 4 GSR_SENSITIVITY.
        Observable
                .concat(wifiInfo, video, dormancyTime, gsrSensitivity)
                .compose(RxSchedulers.ioToMain())
                // 接收服务器返回的数据
                .subscribe(response -> {
                    settingsCallCount++;
                    switch (settingsCallCount) {
                        case 1:
                            // 存储WiFi信息
                            Map<String, String> map = new TreeMap<>();
                            ResponseParser.parseToMap(response, map);
                            if (response != null) {
                                VideoMainPresenter.wifiInfo.setWifissid(map.get("wifissid"));
                                VideoMainPresenter.wifiInfo.setWifiPassword(map.get("wifikey"));
                                VideoMainPresenter.wifiInfo.setWifichannel(map.get("wifichannel"));
                            }
                            break;
                        case 2:
                            if (CamResponseParser.parseValue(response) != null) {
                                // The index is looked up in hi_resolution_list_s_zx for every
                                // model, unlike openCameraSettings, which picks the list by
                                // controller model.
                                List<String> ResolutionList = Arrays.asList(DashCamApplication.getAppContext().getResources().getStringArray(R.array.hi_resolution_list_s_zx));
                                for (int i = 0; ResolutionList.size() > i; i++) {
                                    if (ResolutionList.get(i).equals(CamResponseParser.parseValue(response))) {
                                        AppConstants.CamSettings.resolutionIndex = i;
                                        break;
                                    }
                                }
                            }
                            // 不 break，继续匹配下方的时长列表
                        case 3:
                            if (CamResponseParser.parseValue(response) != null) {
                                List<String> DurationList = Arrays.asList(DashCamApplication.getAppContext().getResources().getStringArray(R.array.hi_duration_list_en));
                                for (int i = 0; DurationList.size() > i; i++) {
                                    if (DurationList.get(i).equals(CamResponseParser.parseValue(response))) {
                                        AppConstants.CamSettings.sleepIndex = i;
                                        break;
                                    }
                                }
                            }
                            break;
                        case 4:
                            if (CamResponseParser.parseValue(response) != null) {
                                List<String> sensitivityList = Arrays.asList(DashCamApplication.getAppContext().getResources().getStringArray(R.array.hi_sensitivity_list_en));
                                for (int i = 0; sensitivityList.size() > i; i++) {
                                    // There is no break, so with duplicate list entries the last
                                    // match wins. A value not in the list leaves sensitivityIndex
                                    // unchanged.
                                    if (sensitivityList.get(i).equals(CamResponseParser.parseValue(response))) {
                                        AppConstants.CamSettings.sensitivityIndex = i;
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }, throwable -> LogUtil.error("mira", throwable.toString()));
        // audioCallCount is also used by the concat in openCameraSettings, which sets it back to
        // zero first. The case numbers below match ldc, osd and audio because the
        // count starts from zero for this chain.
        Observable
                .concat(ldc, osd, audio)
                .compose(RxSchedulers.ioToMain())
                .subscribe(response -> {
                    audioCallCount++;
                    switch (audioCallCount) {
                        case 1:
                            if (CamResponseParser.parseValue(response) != null) {
                                switch (CamResponseParser.parseValue(response)) {
                                    case "ON":
                                        AppConstants.CamSettings.ldcEnabled = true;
                                        break;
                                    case "OFF":
                                        AppConstants.CamSettings.ldcEnabled = false;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case 2:
                            if (CamResponseParser.parseValue(response) != null) {
                                // 存储时间戳
                                switch (CamResponseParser.parseValue(response)) {
                                    case "0":
                                        AppConstants.CamSettings.osdEnabled = false;
                                        break;
                                    case "1":
                                        AppConstants.CamSettings.osdEnabled = true;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case 3:
                            if (CamResponseParser.parseValue(response) != null) {
                                // The view model gets true only for "1", and any other non-null
                                // value posts false. audioEnabled changes only for "0" or "1".
                                model.getCurrent().setValue(CamResponseParser.parseValue(response).equals("1"));
                                switch (CamResponseParser.parseValue(response)) {
                                    case "0":
                                        AppConstants.CamSettings.audioEnabled = false;
                                        break;
                                    case "1":
                                        AppConstants.CamSettings.audioEnabled = true;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }, throwable -> LogUtil.error("mira", throwable.toString()));
        // Reply order: 1 ENC_PAYLOAD_TYPE, 2 BOOTSOUND, 3 GSR_PARKING, 4 LAPSE_INTERVAL. H264 maps
        // to encodeType 0 and H265 to 1; other codecs leave it unchanged.
        Observable
                .concat(videoFormat, bootTone, parkingRecord, lapseInterval)
                .compose(RxSchedulers.ioToMain())
                .subscribe(response -> {
                    streamCallCount++;
                    switch (streamCallCount) {
                        case 1:
                            if (CamResponseParser.parseValue(response) != null) {
                                switch (CamResponseParser.parseValue(response)) {
                                    case "H264":
                                        AppConstants.CamSettings.encodeType = 0;
                                        break;
                                    case "H265":
                                        AppConstants.CamSettings.encodeType = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case 2:
                            if (CamResponseParser.parseValue(response) != null) {
                                switch (CamResponseParser.parseValue(response)) {
                                    case "0":
                                        AppConstants.CamSettings.bootSoundEnabled = false;
                                        break;
                                    case "1":
                                        AppConstants.CamSettings.bootSoundEnabled = true;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case 3:
                            if (CamResponseParser.parseValue(response) != null) {
                                // GSR_PARKING is matched against the same hi_sensitivity_list_en
                                // array as GSR_SENSITIVITY.
                                List<String> ParkingList = Arrays.asList(DashCamApplication.getAppContext().getResources().getStringArray(R.array.hi_sensitivity_list_en));
                                for (int i = 0; ParkingList.size() > i; i++) {
                                    if (ParkingList.get(i).equals(CamResponseParser.parseValue(response))) {
                                        AppConstants.CamSettings.monitorIndex = i;
                                    }
                                }
                            }
                            break;
                        case 4:
                            if (CamResponseParser.parseValue(response) != null) {
                                List<String> reductionList = Arrays.asList(DashCamApplication.getAppContext().getResources().getStringArray(R.array.hi_reduction_list_s));
                                for (int i = 0; reductionList.size() > i; i++) {
                                    if (reductionList.get(i).equals(CamResponseParser.parseValue(response))) {
                                        AppConstants.CamSettings.reductionIndex = i;
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }, throwable -> LogUtil.error("mira", throwable.toString()));
        // REC_SPLIT_TIME is the loop length; its index goes to durationIndex.
        hiCommander.getCommonParameter("REC_SPLIT_TIME", new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                if (CamResponseParser.parseValue(response) != null) {
                    List<String> RecordList = Arrays.asList(DashCamApplication.getAppContext().getResources().getStringArray(R.array.hi_duration_list_en));
                    for (int i = 0; RecordList.size() > i; i++) {
                        if (RecordList.get(i).equals(CamResponseParser.parseValue(response))) {
                            AppConstants.CamSettings.durationIndex = i;
                        }
                    }
                }
            }

            @Override
            protected void onFailure(Throwable e) {
                // Unlike the other requests in this method, a failure here shows an error toast.
                ToastUtil.showError(R.string.dash_setting_error);
            }
        });
        // 设置弹窗数据
        hiCommander.getSettingList(new ResultCallback<HiSettingListBean>() {
            @Override
            protected void onSuccess(HiSettingListBean hiSettingListBeanList) {
                // A null list leaves the previous hiSettingTopics in place.
                if (hiSettingListBeanList != null) {
                    DashCamApplication.hiSettingTopics = hiSettingListBeanList.getMainTopic();
                }
            }

            @Override
            protected void onFailure(Throwable e) {
                LogUtil.error("mira", String.valueOf(e));
            }
        });
        hiCommander.getCurrentSettings(new ResultCallback<HiGetSettingBean>() {
            @Override
            protected void onSuccess(HiGetSettingBean topicsBean) {
                // A null bean leaves the previous hiCurrentValues in place; openCameraSettings, by
                // contrast, clears them first.
                if (topicsBean != null) {
                    DashCamApplication.hiCurrentValues = topicsBean.getCurrentValues();
                }
            }

            @Override
            protected void onFailure(Throwable e) {
                LogUtil.error("mira", String.valueOf(e));
            }
        });
    }

    /**
     * Sends unregister with the device IP and finishes in both outcomes, so leaving never waits on
     * a successful reply. Only success also posts the RxBus event.
     */
    private void unregisterAndExit() {
        hiCommander.sendRegistration("unregister", AppConstants.deviceIp, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                RxBus.getInstance().post(10008, Integer.valueOf(6));
                finishActivity();
            }

            @Override
            protected void onFailure(Throwable e) {
                finishActivity();
            }
        });
    }

    private void finishActivity() {
        stopMonitorService();
        finish();
    }

    private void stopMonitorService() {
        stopService(new Intent(this, WiFiMonitorService.class));
    }

    /**
     * Status bar in domestic_main_red with light icons, and fitsSystemWindows keeps the content
     * clear of it.
     */
    @Override
    protected void setupImmersionBar() {
        super.setupImmersionBar();
        ImmersionBar
                .with(this)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.domestic_main_red)
                .init();
    }

    /**
     * 时间流逝
     *
     * @param second 秒
     */
    private void showRecordTime(int second) {
        // Sets each chronometer's base to now minus the given seconds, so it shows that much
        // elapsed time and keeps counting; for example, 75 shows 01:15.
        mTimer.setBase(SystemClock.elapsedRealtime() - (second * 1000));
        mTimer.start();
        mLiveVideoTimeH.setBase(SystemClock.elapsedRealtime() - (second * 1000));
        mLiveVideoTimeH.start();
    }

    /**
     * 停止计时器
     */
    private void stopTimers() {
        // A base of now shows 00:00, and stop freezes it there.
        mTimer.setBase(SystemClock.elapsedRealtime());
        mTimer.stop();
        mLiveVideoTimeH.setBase(SystemClock.elapsedRealtime());
        mLiveVideoTimeH.stop();
    }

    /**
     * 倒计时
     */
    private void startCountdown(int second) {
        // Ticks once a second and completes after `second` ticks. The tick values are ignored, so
        // only completion matters. On completion the chronometers restart at 0 and a new countdown
        // of splitSeconds begins, which keeps the displayed clock in step with the recording
        // segments. Example: a 180 s split with 45 s already recorded counts 135 s, then loops
        // every 180 s. Before the split length is known (0) nothing is counted; a recorded time
        // past the split counts what is left of its segment (200 s of a 180 s split counts 160 s).
        if (second <= 0 && splitSeconds <= 0) {
            return;
        }
        // A second of 0 with a known split gives take(0). That completes at once, so onComplete
        // starts a full segment from 0.
        Observable
                .interval(1, TimeUnit.SECONDS)
                .take(second < 0 ? Math.floorMod(second, splitSeconds) : second)
                .map(aLong -> second - aLong)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Only the newest subscription is kept. A countdown still running from an
                        // earlier call is not disposed here, which is why toggleFullscreen
                        // disposes before calling.
                        mDisposable = disposable;
                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // An error zeroes and stops both chronometers without starting a new
                        // countdown.
                        stopTimers();
                    }

                    @Override
                    public void onComplete() {
                        showRecordTime(0);
                        startCountdown(splitSeconds);
                    }
                });
    }

    /**
     * In landscape the back key only returns to portrait; in portrait it goes through
     * unregisterAndExit. super is not called for the back key, so the default back handling does
     * not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isPortrait) {
                toggleFullscreen();
            } else {
                unregisterAndExit();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 接收服务发送过来的信息
    @RxSubscribe(code = 9002)
    public void rxBusEvent(String msg) {
        // Receives socket messages as JSON text. A message containing BindException sets
        // MessageService.bindFailed and shows a dialog whose OK button exits; that text is still
        // passed to Gson afterwards. Known event ids become MessageHandler codes,
        // MD_MOTIONSTATE_CHANGE also carries arg1 as obj, and unknown ids are dropped.
        if (msg.contains("BindException")) {
            MessageService.bindFailed = true;
            MessageDialog.show(LiveHiActivity.this, getResources().getString(R.string.album_note), getResources().getString(R.string.settings_socket_port), getResources().getString(R.string.cam_album_confirm))
                    .setOnOkButtonClickListener((dialog, v) -> {
                        unregisterAndExit();
                        return false;
                    });
        }
        LogUtil.debug("toby Socket", msg);
        Gson gson = new Gson();
        // Gson throws if msg is not valid JSON for HiSocketMessage.
        HiSocketMessage message = gson.fromJson(msg, HiSocketMessage.class);
        LogUtil.debug("toby Socket eventid", message.getEventid());
        // A null eventid makes this string switch throw a NullPointerException.
        switch (message.getEventid()) {
            case "STATEMNG_SYSTEM_REBOOT":
                mHandler.sendEmptyMessage(1);
                break;
            case "AHDMNG_PLUG_CHANGE":
                mHandler.sendEmptyMessage(7);
                break;
            case "STATEMNG_EMR_BEGIN":
                mHandler.sendEmptyMessage(5);
                break;
            case "STATEMNG_EMR_END":
                mHandler.sendEmptyMessage(6);
                break;
            case "STATEMNG_START":
                mHandler.sendEmptyMessage(3);
                break;
            case "STATEMNG_STOP":
                mHandler.sendEmptyMessage(4);
                break;
            case "MD_MOTIONSTATE_CHANGE":
                Message motionMessage = new Message();
                motionMessage.what = 9;
                motionMessage.obj = message.getArg1();
                mHandler.sendMessage(motionMessage);
                break;
            default:
                break;
        }
    }
}
