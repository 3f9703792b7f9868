/*
 * Shows a dash camera's live stream in an IjkVideoView and drives the camera from the same screen
 * through CamClient commands: recording, snapshots, mic, resolution, picture-in-picture, photo or
 * video mode, and the jumps to the gallery and settings screens. At start loadCamInfo asks the
 * camera for its capabilities and current settings, caches each setting in ConfigStore as a string
 * under its command number, and sets the controls to match. The fields recording and isPortrait
 * and the shared AppConstants.isVideoMode decide which layout, icons and actions apply, and most
 * methods read or flip them. While the camera records, two Chronometers show the elapsed time and
 * an Rx countdown restarts them at the end of each loop segment. Camera events come in on RxBus
 * and reach the UI through MessageHandler.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.parser.json.JsonParser;
import cn.com.jalnenor.azdome.api.CamClient;
import cn.com.jalnenor.azdome.api.ResultCallback;
import cn.com.jalnenor.azdome.global.DashCamApplication;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamResolutionBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamVersionBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamPhotoBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSDBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.getbean.NovaCamGetBean;
import cn.com.jalnenor.azdome.service.NovaMessageService;
import cn.com.jalnenor.azdome.service.WiFiMonitorService;
import cn.com.jalnenor.azdome.ui.activity.cam.CameraPhotosActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.CameraSettingsActivity;
import cn.com.jalnenor.azdome.ui.widgets.TextImageView;
import cn.com.jalnenor.azdome.ui.widgets.ConfirmDialog;
import cn.com.jalnenor.azdome.util.CamUtils;
import cn.com.jalnenor.ui.xpopup.ListPopupBuilder;
import cn.com.jalnenor.ui.xpopup.PopupCallback;
import cn.com.library.base.activity.BaseCompatActivity;
import cn.com.library.net.RxSchedulers;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxSubscribe;
import cn.com.library.util.LogUtil;
import cn.com.library.util.ConfigStore;
import cn.com.library.util.ToastUtil;
import cn.com.library.util.ViewAnimator;

import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.player.IjkPlayer;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.dueeeke.videoplayer.util.L;
import com.gyf.barlibrary.ImmersionBar;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Registers itself as the video view's state listener in initPlayer, so onPlayStateChanged sees
 * every play state of the stream, including the ones that rebuild the player.
 */
public class LiveNovaActivity extends BaseCompatActivity implements OnVideoViewStateChangeListener {

    /**
     * ButterKnife binds these views from activity_live. Several controls exist twice, once in the
     * vertical layout and once in the horizontal one (record, mic, snapshot, resolution, camera),
     * and most state changes below update both copies.
     */
    @BindView(R.id.app_bar)
    AppBarLayout app_bar;
    @BindView(R.id.video_view)
    IjkVideoView video_view;
    @BindView(R.id.progress)
    ImageView mProgress;
    @BindView(R.id.ijk_img_sd)
    ImageView ijk_img_sd;
    @BindView(R.id.voice_img)
    ImageView mMicImage;
    @BindView(R.id.iv_gif)
    GifImageView gifImageView;
    @BindView(R.id.ijk_record)
    TextImageView ijk_record;
    @BindView(R.id.ijk_voice)
    TextImageView ijk_voice;
    @BindView(R.id.tv_res)
    TextImageView tvRes;
    @BindView(R.id.tv_snapshot)
    TextImageView tvSnapshot;
    @BindView(R.id.tv_live_resolution)
    TextImageView mLiveResolution;
    @BindView(R.id.tv_resolution)
    TextView mResolutionText;
    @BindView(R.id.timer)
    Chronometer mTimer;
    @BindView(R.id.recording_timer_h)
    Chronometer mLiveVideoTimeH;
    //horizontal buttons
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.ll_bottom)
    LinearLayout mLinearBottom;
    @BindView(R.id.ll_head)
    LinearLayout mLinearHead;
    @BindView(R.id.ijk_img_sd_no)
    TextImageView ijk_img_sd_no;
    @BindView(R.id.live_back)
    LinearLayout mLiveBack;
    @BindView(R.id.linear_rec)
    LinearLayout linear_rec;
    @BindView(R.id.mic_pic)
    LinearLayout mMic_pic;
    @BindView(R.id.tv_live_record_h)
    TextImageView mLiveRecordH;
    @BindView(R.id.tv_live_s_camera)
    TextImageView mTvCamera;
    @BindView(R.id.tv_live_s_mode)
    TextImageView mTvMode;
    @BindView(R.id.live_horizontal_screen)
    LinearLayout mHorizontal;
    @BindView(R.id.live_vertical_screen)
    LinearLayout mVertical;
    @BindView(R.id.ijk_settings)
    RelativeLayout mSettings;

    //vertical button controls
    @BindView(R.id.cv_live_galley)
    CardView mGalley;
    @BindView(R.id.cv_live_s_camera)
    CardView mPicInPic;
    @BindView(R.id.cv_live_mic_v)
    CardView mVoice;
    @BindView(R.id.cv_live_resolution)
    CardView mResolution;
    @BindView(R.id.cv_live_record)
    CardView mRecord;
    @BindView(R.id.cv_live_s_mode)
    CardView mSwitch;
    @BindView(R.id.fun_live)
    ConstraintLayout mFunction;
    @BindView(R.id.live)
    LinearLayout mLive;
    @BindView(R.id.ll_live_shot_h)
    LinearLayout liveSnapshot;


    private boolean isPortrait = true;//true:portrait  false:horizontal
    /**
     * Height taken from frameLayout's layout params in initView, before any rotation.
     * toggleOrientation puts it back when returning to portrait and skips that restore while the
     * value is 0.
     */
    private int originalFrameHeight = 0;
    /**
     * Every camera command in this class goes through this one client. The first argument is
     * always 1 here, and the second is the number that names the command, such as 2001 for
     * recording.
     */
    private CamClient api = new CamClient();

    /**
     * Position of the current resolution in resolutionItems, preselected when a resolution list
     * opens. loadCamInfo sets it from the camera's 2002 value, and each list sets it to the picked
     * row before setResolution sends that row.
     */
    private int resolutionIndex = 0;
    /**
     * Preselected row of the picture-in-picture list. It is read again from the cached 3028 value
     * each time the list opens.
     */
    private int postRecordIndex = 0;
    /**
     * Makes initPlayer add the state listener only once, because onPlayStateChanged calls
     * initPlayer again on state -1 and would otherwise register the same listener again.
     */
    private boolean firstPlay = true;
    /**
     * Starts true. loadCamInfo sets it to false when the camera's 2001 status is not "1", and
     * MessageHandler, toggleRecord, switchMode and revertRecordState change it later. Settings,
     * gallery, mode switch and resolution changes are refused while it is true.
     */
    private boolean recording = true;
    /**
     * Stream address from the launching intent. restartPlayback does nothing while it is null.
     */
    private String fileUrl;
    /**
     * Set when the camera accepts a record start. With it set, reaching STATE_PLAYING shows the
     * flash animation even when AppConstants.isVideoMode is false.
     */
    private boolean recordPending = false;//record mark
    /**
     * One label per entry of the camera's 3030 resolution table, in the table's order. It stays
     * null until that reply arrives.
     */
    private String[] resolutionItems;
    /**
     * One flag shared by both orientations. toggleOrientation does not reset it, so after a
     * rotation the first tap on the frame follows the state the other layout left.
     */
    private boolean controlsVisible = true;//true:show   false:hide
    /**
     * Set once any 3028 entry appears in the 3031 reply and never cleared afterwards. It also
     * decides which label array and which 2002 values setResolution uses.
     */
    private boolean supportsPostRecord = false;//support Postrecord
    private boolean supportsResolution = false;//support Resolution  2002
    /**
     * Handle of the running loop countdown. startCountdown keeps it pointing at the newest chain,
     * and resetRecordingUi, toggleOrientation, openGallery, enterSettingsPage and onDestroy
     * dispose it.
     */
    private Disposable timerDisposable;
    /**
     * Cache of camera settings keyed by command number, with both key and value stored as strings,
     * filled by loadCamInfo and enterSettingsPage and read back for "2003" and "3028".
     */
    private ConfigStore prefs;
    /**
     * Mirrors the camera's 2007 value: "1" from the camera sets it true, and toggleMic sends 1 for
     * on and 0 for off.
     */
    private boolean micOn = true;
    private boolean reservedFlag = true;
    /**
     * Free SD space from the 3017 reply, formatted by CamUtils.formatSize. It is static and
     * public, so the value stays after this activity ends.
     */
    public static String sdRemainTime;
    /**
     * Length of one loop segment in seconds: the cam_loop_time_z entry at the cached 2003 index,
     * multiplied by 10.
     */
    private int loopSeconds = 0;
    /**
     * Seconds the camera reports for the current recording through query 2016. The chronometers
     * start from it, and the first countdown segment after a rotation or after initView is
     * shortened by it.
     */
    private int elapsedSeconds = 0;//recording elapsedSeconds
    /**
     * A MessageHandler built in initView. rxBusEvent forwards camera events to it, and initView
     * posts the delayed countdown start on it.
     */
    private Handler handler;

    @Override
    protected void initData() {
        super.initData();
        RxBus.getDefault().register(this);
        prefs = new ConfigStore(DashCamApplication.getAppContext(), true);
        // A stored "Domestic" value of 1 or 2 sets the shared stopHeartbeat flag. Any other value
        // leaves that flag as it was.
        int linkMode = prefs.getInt("Domestic", 0);
        if (linkMode == 1 || linkMode == 2) {
            AppConstants.stopHeartbeat = true;
        }
        // The URL extra may be absent and leave fileUrl null. initPlayer still hands it to the
        // view, while restartPlayback skips the view when it is null.
        Intent intent = getIntent();
        //file url
        fileUrl = intent.getStringExtra("arg_key_file_browse_url");
        //init player
        initPlayer();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Read from the layout params before the view is laid out, so the value is the height set
        // in the layout resource, not a measured size.
        originalFrameHeight = frameLayout.getLayoutParams().height;
        // The handler must exist before the delayed task below is posted and before rxBusEvent
        // forwards anything to it.
        handler = new MessageHandler(this);
        //load cam info
        loadCamInfo();

        // With an SD card, showRecordingUi turns snapshot on and shows the stop icons until the
        // 2001 reply in loadCamInfo corrects them. Without one, mode, snapshot and
        // picture-in-picture are greyed and disabled, and the horizontal record button shows
        // start.
        if (AppConstants.hasSdCard) {
            ijk_img_sd.setVisibility(View.VISIBLE);
            ijk_img_sd_no.setVisibility(View.GONE);
            showRecordingUi();
        } else {
            ijk_img_sd.setVisibility(View.GONE);
            ijk_img_sd_no.setVisibility(View.VISIBLE);
            mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_start_video);//Horizontal
            mSwitch.setEnabled(false);
            mTvMode.setTextColor(getResources().getColor(R.color.mask_color));
            tvSnapshot.setTextColor(getResources().getColor(R.color.mask_color));
            mPicInPic.setEnabled(false);
            mTvCamera.setTextColor(getResources().getColor(R.color.mask_color));
            ToastUtil.showText(getResources().getString(R.string.not_inserted_sd));
        }
        // Cleared so the flash animation is not shown at the first STATE_PLAYING unless the camera
        // is already in video mode.
        recordPending = false;
        //start playback
        restartPlayback();
        // The 2000 ms delay leaves time for the 2003 and 2016 queries that loadCamInfo starts. If
        // elapsedSeconds is still 0 by then, no countdown starts here.
        handler.postDelayed(() -> {
            // Worked example: with the default cached "2003" of "1", entry 1 of cam_loop_time_z is
            // used, and an entry of "3" gives 30 seconds.
            loopSeconds = Integer.parseInt(Arrays.asList(getResources().getStringArray(R.array.cam_loop_time_z)).get(Integer.parseInt(prefs.getString("2003", "1")))) * 10;
            // Only a recording already under way, with a known elapsed time and a non-zero loop,
            // gets a shortened first segment. For example, loopSeconds 60 and elapsedSeconds 25
            // start a 35-tick countdown.
            if (recording && elapsedSeconds != 0 && loopSeconds != 0) {
                startCountdown(loopSeconds - elapsedSeconds);
                LogUtil.debug("ltnq loop-have", String.valueOf(loopSeconds - elapsedSeconds));
            }
        }, 2000);

    }

    /**
     * Builds a new IjkPlayer with AppConstants.videoConfiguration on each call, attaches it to the
     * video view through a SurfaceView config, and starts playing fileUrl. The spinner it shows is
     * hidden again when the view reports STATE_PLAYING.
     */
    protected void initPlayer() {
        showProgress();
        IjkPlayer ijkPlayer = new IjkPlayer(this);
        ijkPlayer.setVideoConfiguration(AppConstants.videoConfiguration);
        PlayerConfig playerConfig = new PlayerConfig.Builder()
                .usingSurfaceView()//RTSP
                .setCustomMediaPlayer(ijkPlayer)
                .build();
        video_view.setPlayerConfig(playerConfig);
        video_view.setUrl(fileUrl);
        video_view.start();
        video_view.setScreenScale(3);

        // Only the first call adds the listener, because the -1 state in onPlayStateChanged calls
        // this method again.
        if (firstPlay) {
            video_view.addOnVideoViewStateChangeListener(this);
            firstPlay = false;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    /**
     * State -1 tears the player down and rebuilds it through initPlayer. Playing hides the spinner
     * and may start the flash GIF, prepared only logs the video size, and state 5 refreshes the
     * view. Other states are ignored.
     */
    @Override
    public void onPlayStateChanged(int playState) {
        LogUtil.debug("kaka playState", String.valueOf(playState));
        switch (playState) {
            case -1:
                video_view.stopPlayback();
                video_view.release();
                initPlayer();
                break;

            case IjkVideoView.STATE_PLAYING:
                hideProgress();
                // The flash GIF runs only with an SD card and when video mode is set or a record
                // start has been confirmed.
                if (AppConstants.hasSdCard && (AppConstants.isVideoMode || recordPending)) {
                    try {
                        GifDrawable drawable = new GifDrawable(getResources(), R.drawable.flash);
                        gifImageView.setImageDrawable(drawable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case IjkVideoView.STATE_PREPARED:
                int[] size = video_view.getVideoSize();
                //size[0] width
                L.d("视频宽：" + size[0]);
                //size[1] height
                L.d("视频高：" + size[1]);
                break;
            case 5:
                video_view.refresh();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        // The monitor services are started on every onStart and stopped only by exitActivity.
        super.onStart();
        //Start monitor services
        startMonitorServices();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause releases the player, so onResume hands the URL to the view again and starts it.
        restartPlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping and releasing here frees the stream while the activity is in the background.
        video_view.stopPlayback();
        video_view.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, rxBusEvent receives no more events for this instance.
        RxBus.getDefault().unregister(this);
        tvRes.release();
        // Dropping the delayed countdown start of initView and disposing here keep a countdown
        // from calling startTimers on views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    /**
     * Turns the status of a 3020 camera event, passed by rxBusEvent as msg.what, into UI work.
     * Status 1 marks recording and resyncs, 2 marks stopped, and 8 asks about the rear camera.
     * Other values fall through the switch and are ignored. handleMessage reaches the activity
     * through activityWeakReference.
     */
    public static class MessageHandler extends Handler {
        Activity activity;
        WeakReference<LiveNovaActivity> activityWeakReference;

        MessageHandler(LiveNovaActivity liveActivity) {
            activity = liveActivity;
            activityWeakReference = new WeakReference<>(liveActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The camera started recording by itself. setRecordState(1, false) sends a
                    // start without a tip and, with showTip false, never reverts, and
                    // loadElapsedTime brings the chronometers up to the camera's time.
                    activityWeakReference.get().recording = true;
                    //record UI
                    activityWeakReference.get().showRecordingUi();
                    activityWeakReference.get().setRecordState(1, false);
                    activityWeakReference.get().loadElapsedTime();
                    break;
                case 2:
                    // resetRecordingUi also stops the chronometers and disposes the countdown.
                    activityWeakReference.get().recording = false;
                    //record UI
                    activityWeakReference.get().resetRecordingUi();
                    break;
                case 8:
                    // The dialog finishes the activity when it is confirmed.
                    activityWeakReference.get().showRearCameraDialog();
                    break;
            }
        }
    }

    /**
     * Starts four queries: all settings, firmware version, SD free space and the resolution table.
     * Nothing here orders their replies against each other. The current-settings query runs only
     * inside the all-settings reply, so supportsPostRecord is already known when resolution labels
     * are picked. Failures are ignored, except that the resolution table's failure is logged.
     */
    private void loadCamInfo() {
        //all settings
        api.getAllSettings(1, 3031, "all", new ResultCallback<NovaCamBean>() {
            @Override
            protected void onSuccess(NovaCamBean reply) {
                List<NovaCamSettingBean> novaCamSettingBeans = reply.getItem();
                // The whole setting list is kept on the application object as well as being used
                // here.
                DashCamApplication.novaSettings = novaCamSettingBeans;
                for (NovaCamSettingBean bean : novaCamSettingBeans) {
                    //support Postrecord 3028
                    if (bean.getCmd() == 3028) {
                        supportsPostRecord = true;
                        mPicInPic.setEnabled(true);
                        mTvCamera.setTextColor(getResources().getColor(R.color.black));
                    } else if (!supportsPostRecord) {
                        mPicInPic.setEnabled(false);
                        mTvCamera.setTextColor(getResources().getColor(R.color.mask_color));
                    }
                    //support Resolution 2002
                    if (bean.getCmd() == 2002) {
                        supportsResolution = true;
                        mResolution.setEnabled(true);
                        mLiveResolution.setTextColor(getResources().getColor(R.color.black));
                    }
                }

                //get setting
                api.getCurrentSettings(1, 3014, new ResultCallback<NovaCamGetBean>() {
                    @Override
                    protected void onSuccess(NovaCamGetBean novaCamGetBean) {
                        // cmds and status are parallel lists: the status at index i belongs to the
                        // command at index i.
                        List<String> cmds = novaCamGetBean.getCmd();
                        List<String> status = novaCamGetBean.getStatus();
                        for (int i = 0; i < cmds.size(); i++) {
                            //recording
                            if (cmds.get(i).equals("2001")) {
                                // Status "1" keeps recording true and loads the elapsed time. Any
                                // other value clears recording and resets the record UI.
                                if (status.get(i).equals("1")) {
                                    showRecordingUi();
                                    loadElapsedTime();
                                } else {
                                    recording = false;
                                    resetRecordingUi();
                                }
                            }
                            if (cmds.get(i).equals("2002")) {
                                LogUtil.debug("ltnq 2002", status.get(i));
                                LogUtil.debug("ltnq 2002", String.valueOf(supportsPostRecord));
                                // The codes 13 and 14 map to labels 0 and 1 of
                                // cam_settings_resolution_zh. setResolution sends the same codes
                                // back for rows 0 and 1.
                                if (status.get(i).equals("13")) {
                                    mResolutionText.setText(Arrays.asList(getResources().getStringArray(R.array.cam_settings_resolution_zh)).get(0));
                                    tvRes.setText(Arrays.asList(getResources().getStringArray(R.array.cam_settings_resolution_zh)).get(0));
                                    resolutionIndex = 0;
                                } else if (status.get(i).equals("14")) {
                                    mResolutionText.setText(Arrays.asList(getResources().getStringArray(R.array.cam_settings_resolution_zh)).get(1));
                                    tvRes.setText(Arrays.asList(getResources().getStringArray(R.array.cam_settings_resolution_zh)).get(1));
                                    resolutionIndex = 1;
                                } else {
                                    // Any other status is itself the label index. For example, "3"
                                    // shows entry 3 of the zh array when post-record is supported,
                                    // and entry 3 of the z array when it is not, and
                                    // resolutionIndex becomes 3 in both cases.
                                    if (supportsPostRecord) {
                                        mResolutionText.setText(Arrays.asList(getResources().getStringArray(R.array.cam_settings_resolution_zh)).get(Integer.parseInt(status.get(i))));
                                        tvRes.setText(Arrays.asList(getResources().getStringArray(R.array.cam_settings_resolution_zh)).get(Integer.parseInt(status.get(i))));
                                        resolutionIndex = Integer.parseInt(status.get(i));
                                    } else {
                                        mResolutionText.setText(Arrays.asList(getResources().getStringArray(R.array.cam_settings_resolution_z)).get(Integer.parseInt(status.get(i))));
                                        tvRes.setText(Arrays.asList(getResources().getStringArray(R.array.cam_settings_resolution_z)).get(Integer.parseInt(status.get(i))));
                                        resolutionIndex = Integer.parseInt(status.get(i));
                                    }
                                }

                            }
                            if (cmds.get(i).equals("2003")) {
                                //loop timer
                                loopSeconds = Integer.parseInt(Arrays.asList(getResources().getStringArray(R.array.cam_loop_time_z)).get(Integer.parseInt(status.get(i)))) * 10;
                                LogUtil.debug("ltnq loop", String.valueOf(Integer.parseInt(status.get(i))));
                            }
                            if (cmds.get(i).equals("2007")) {
                                // Only "1" counts as on, and both mic icons are set to match.
                                if (status.get(i).equals("1")) {
                                    micOn = true;
                                    ijk_voice.setDrawableTop(ijk_voice, R.mipmap.domestic_live_mic_on_r);
                                    mMicImage.setImageDrawable(getResources().getDrawable(R.mipmap.domestic_live_mic_on_w));
                                } else {
                                    micOn = false;
                                    ijk_voice.setDrawableTop(ijk_voice, R.mipmap.domestic_live_mic_off_r);
                                    mMicImage.setImageDrawable(getResources().getDrawable(R.mipmap.domestic_live_mic_off_w));
                                }
                            }
                            //store setting
                            prefs.putString(cmds.get(i), status.get(i));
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

        //firmware version
        api.getVersion(1, 3012, new ResultCallback<CamVersionBean>() {
            @Override
            protected void onSuccess(CamVersionBean reply) {
                // The version string is kept in a shared static for other screens.
                AppConstants.CamSettings.softVersion = reply.getString();
            }

            @Override
            protected void onFailure(Throwable e) {

            }
        });

        //SD card remain capacity
        api.queryValue(1, 3017, new ResultCallback<NovaCamSDBean>() {
            @Override
            protected void onSuccess(NovaCamSDBean reply) {
                // The value is parsed as a long before formatting.
                sdRemainTime = CamUtils.formatSize(Long.parseLong(reply.getValue()));
            }

            @Override
            protected void onFailure(Throwable e) {

            }
        });

        //get Nova resolution table
        api.getResolutionList(1, 3030, new ResultCallback<CamResolutionBean>() {
            @Override
            protected void onSuccess(CamResolutionBean camResolutionBean) {
                // Each label is the size, " P", and the frame rate. For example, a size of 1080 at
                // 30 gives "1080 P30". The array is rebuilt from scratch on each reply.
                resolutionItems = new String[camResolutionBean.getItem().size()];
                for (int i = 0; i < camResolutionBean.getItem().size(); i++) {
                    resolutionItems[i] = camResolutionBean.getItem().get(i).getSize() + " P" + camResolutionBean.getItem().get(i).getFrameRate();
                    LogUtil.debug("ltnq 分辨率", resolutionItems[i]);
                }
            }

            @Override
            protected void onFailure(Throwable e) {
                LogUtil.error("ltnq", e.toString());
            }
        });
    }

    /**
     * Vertical and horizontal controls share handlers: snapshot, mic and record each have one id
     * per orientation, and three ids toggle the orientation. Settings, record and gallery taps
     * return early when isFastClick reports true.
     */
    @OnClick({R.id.ijk_back, R.id.ijk_settings, R.id.frameLayout, R.id.tv_live_snap, R.id.ll_live_shot_h, R.id.live_back, R.id.live_vertical_screen, R.id.live_horizontal_screen,
            R.id.tv_live_resolution_h, R.id.ll_live_mic_h, R.id.tv_live_record_h, R.id.cv_live_record, R.id.cv_live_mic_v, R.id.cv_live_galley, R.id.cv_live_s_camera
            , R.id.cv_live_s_mode, R.id.cv_live_resolution})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ijk_back:
                //exit live
                exitActivity();
                break;
            case R.id.ijk_settings:
                if (isFastClick()) return;
                //settings
                openSettings();
                break;

            case R.id.frameLayout:
                // A tap on the video frame shows or hides the on-screen controls.
                toggleControls();
                break;

            //pic in pic
            case R.id.cv_live_s_camera:
                showPostRecordDialog();
                break;

            //resolution setting
            case R.id.cv_live_resolution:
                showResolutionDialog();
                break;

            case R.id.tv_live_snap:
            case R.id.ll_live_shot_h:
                //camera take photo
                takeSnapshot();
                break;

            case R.id.live_vertical_screen:
            case R.id.live_back:
            case R.id.live_horizontal_screen:
                //toggle screen
                toggleOrientation();
                break;

            case R.id.tv_live_resolution_h:
                showResolutionPopup();
                break;

            case R.id.cv_live_mic_v:
            case R.id.ll_live_mic_h:
                //mute or unmute
                toggleMic();
                break;

            case R.id.cv_live_record:
            case R.id.tv_live_record_h:
                if (isFastClick()) return;
                //recording
                toggleRecord();
                break;

            case R.id.cv_live_galley:
                if (isFastClick()) return;
                //photo gallery
                openGallery();
                break;

            case R.id.cv_live_s_mode:
                //switch mode
                switchMode();
                break;
            default:
                break;
        }
    }

    //===========================================================
    //  Pic in pic
    //===========================================================
    private void showPostRecordDialog() {
        // Without a 3028 entry in the camera's settings, the list never opens and only a toast
        // appears.
        if (supportsPostRecord) {
            List<String> list = Arrays.asList(getResources().getStringArray(R.array.cam_settings_post_record));
            // The cached 3028 value, "1" when absent, is the preselected row.
            postRecordIndex = Integer.parseInt(prefs.getString("3028", "1"));
            Log.d("ltnq 画中画", String.valueOf(postRecordIndex));
            new ListPopupBuilder(this)
                    .setDismissOnTouchOutside(true)
                    .setWidth(600)
                    .asCenterList(new String[]{list.get(0), list.get(1), list.get(2), list.get(3)}, postRecordIndex, R.color.ic_connection_cam, (index, text) -> {
                        showLoading(getString(R.string.settings_in_settings));
                        api.setCommand(1, 3028, index, new ResultCallback<CamListCmdBean>() {
                            @Override
                            protected void onSuccess(CamListCmdBean reply) {
                                // The cache is updated only after the camera accepts the value, so
                                // a failure leaves the previous row preselected.
                                prefs.putString("3028", String.valueOf(index));
                                showTip(getResources().getString(R.string.note_settings_done), TipDialog.TYPE.SUCCESS);
                            }

                            @Override
                            protected void onFailure(Throwable e) {
                                showTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                            }
                        });
                    }).show();
        } else {
            ToastUtil.showTextRes(R.string.note_not_support);
        }
    }

    //===========================================================
    //  Snapshot
    //===========================================================
    private void takeSnapshot() {
        // While recording, a snapshot is sent as command 2017, but only if the camera supports it.
        // Otherwise the tap does nothing.
        if (recording) {
            if (AppConstants.supportsLiveSnapshot) {//support cmd-2017
                showLoading(getResources().getString(R.string.main_loading));
                api.triggerCommand(1, 2017, new ResultCallback<CamListCmdBean>() {
                    @Override
                    protected void onSuccess(CamListCmdBean reply) {
                        showTip(getResources().getString(R.string.live_captured), TipDialog.TYPE.SUCCESS);
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        showTip(getResources().getString(R.string.live_capture_failed), TipDialog.TYPE.ERROR);
                    }
                });
            }
        } else {
            // When not recording, a photo (command 1001) is taken only in photo mode. In video
            // mode the tap does nothing.
            if (!AppConstants.isVideoMode) {
                showLoading(getResources().getString(R.string.main_loading));
                api.takePhoto(1, 1001, new ResultCallback<NovaCamPhotoBean>() {
                    @Override
                    protected void onSuccess(NovaCamPhotoBean novaCamPhotoBean) {
                        showTip(getResources().getString(R.string.live_captured), TipDialog.TYPE.SUCCESS);
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        showTip(getResources().getString(R.string.live_capture_failed), TipDialog.TYPE.ERROR);
                        LogUtil.debug("ltnq", String.valueOf(e));
                    }
                });
            }
        }
    }

    //===========================================================
    //  Mic Control
    //===========================================================
    private void toggleMic() {

        // The icons, the ijk_record selected state and micOn change at once, before the camera
        // replies. Selected means mic off.
        if (micOn) {//true:ON  false:OFF
            ijk_voice.setDrawableTop(ijk_voice, R.mipmap.domestic_live_mic_off_r);
            mMicImage.setImageDrawable(getResources().getDrawable(R.mipmap.domestic_live_mic_off_w));
            setMicState(0);
            ijk_record.setSelected(true);
            micOn = !micOn;
        } else {
            ijk_voice.setDrawableTop(ijk_voice, R.mipmap.domestic_live_mic_on_r);
            mMicImage.setImageDrawable(getResources().getDrawable(R.mipmap.domestic_live_mic_on_w));
            setMicState(1);
            ijk_record.setSelected(false);
            micOn = true;
        }
    }

    /**
     * Sends 2007 with 0 for off or 1 for on. Both callbacks are empty, so neither the icons nor
     * micOn react to the reply.
     */
    private void setMicState(int status) {
        api.sendCommand(1, 2007, status, new ResultCallback<CamListCmdBean>() {
            @Override
            protected void onSuccess(CamListCmdBean camListCmdBean) {

            }

            @Override
            protected void onFailure(Throwable e) {

            }
        });
    }

    //===========================================================
    //  Gallery
    //===========================================================
    private void openGallery() {
        // The heartbeat flag is set before any check, so it is set even when the gallery is
        // refused.
        AppConstants.stopHeartbeat = true;
        //vertical screen
        if (!isPortrait) {
            // Returning to portrait first also resyncs the timers when recording.
            toggleOrientation();
        }
        if (AppConstants.hasSdCard) {//sd card
            if (!recording) {
                // isVideoMode is set before the 3001 command with value 2 is sent, and it stays
                // set when that command fails.
                AppConstants.isVideoMode = true;
                showLoading(getResources().getString(R.string.main_loading));
                api.sendCommand(1, 3001, 2, new ResultCallback<CamListCmdBean>() {
                    @Override
                    protected void onSuccess(CamListCmdBean reply) {
                        dismissLoading();
                        // Both callbacks dispose the countdown, so it is stopped whether or not
                        // the gallery opens.
                        if (timerDisposable != null) {
                            timerDisposable.dispose();
                        }
                        //File manager
                        openActivity(CameraPhotosActivity.class);
                        // This screen finishes after opening the gallery.
                        finish();
                        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        if (timerDisposable != null) {
                            timerDisposable.dispose();
                        }
                        showTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                    }
                });
            } else {
                ToastUtil.showText(getResources().getString(R.string.live_stop_video));
            }
        } else {
            ToastUtil.showText(getResources().getString(R.string.not_inserted_sd));
        }

    }

    //==========================================================================
    //  toggle orientation
    //==========================================================================
    private void toggleOrientation() {
        //update elapsed time
        if (recording) {
            // While recording, the running countdown is dropped and the elapsed time read again
            // from the camera (2016), so the chronometers and countdown resume from the camera's
            // figure after the rotation.
            if (timerDisposable != null && !timerDisposable.isDisposed()) {
                timerDisposable.dispose();
            }
            api.queryValue(1, 2016, new ResultCallback<NovaCamSDBean>() {
                @Override
                protected void onSuccess(NovaCamSDBean reply) {
                    elapsedSeconds = Integer.parseInt(reply.getValue());
                    startTimers(elapsedSeconds);
                    if (timerDisposable != null) {
                        timerDisposable.dispose();
                    }
                    // Only the remainder of the current segment is counted. For example,
                    // loopSeconds 60 and a reply of 25 give a 35-tick countdown, after which full
                    // segments follow.
                    startCountdown(loopSeconds - elapsedSeconds);
                    LogUtil.debug("ltnq have", String.valueOf(elapsedSeconds));
                }

                @Override
                protected void onFailure(Throwable e) {

                }
            });
        }

        //horizontal
        if (isPortrait) {
            // Landscape: fullscreen, sensor landscape, and the video frame fills the parent.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            frameLayout.getLayoutParams().height = ConstraintLayout.LayoutParams.MATCH_PARENT;//frameLayout height
            frameLayout.getLayoutParams().width = ConstraintLayout.LayoutParams.MATCH_PARENT;//frameLayout width
            // Both visibility calls run while isPortrait is still true, so linear_rec is hidden
            // and then shown, and resetRecordingUi below hides it again.
            setTopVisibility(View.GONE);//hide
            setBottomVisibility(View.VISIBLE);//show
            // resetRecordingUi stops the chronometers and disposes the countdown. The recording
            // branch restarts the chronometers from the elapsedSeconds held now, and the 2016
            // reply restarts both with the camera's value.
            resetRecordingUi();
            if (recording) {
                mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_stop_video);//Horizontal
                startTimers(elapsedSeconds);
            } else {
                mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_start_video);//Horizontal
            }
            isPortrait = !isPortrait;
        } else {//Vertical
            // Portrait: the fullscreen flag is cleared and the saved frame height is restored.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (originalFrameHeight != 0) {
                frameLayout.getLayoutParams().height = originalFrameHeight;
                frameLayout.getLayoutParams().width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            }
            // isPortrait is still false here, so these calls leave linear_rec alone, and
            // showRecordingUi shows it only when recording.
            setTopVisibility(View.VISIBLE);//show
            setBottomVisibility(View.GONE);//hide
            // showRecordingUi always shows the stop icons, so the branch below puts the start icon
            // back on ijk_record when not recording.
            showRecordingUi();
            if (recording) {
                //start timers
                ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_stop_video);
                startTimers(elapsedSeconds);
            } else {
                ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_start_video);
            }
            isPortrait = true;
        }
    }

    /**
     * Sends 2001 with 0 to stop or 1 to start. On reply status 0 it applies the final UI, -13 gets
     * a warning and any other code an error. With showTip true (a user tap), a non-zero reply or a
     * failure calls revertRecordState. With false (a camera event), nothing is reverted.
     */
    private void setRecordState(int status, boolean showTip) {
        api.setCommand(1, 2001, status, new ResultCallback<CamListCmdBean>() {
            @Override
            protected void onSuccess(CamListCmdBean reply) {
                if (reply.getStatus() == 0) {
                    if (status == 0) {
                        resetRecordingUi();
                    } else if (status == 1) {
                        showRecordingUi();
                        // Marks the record start as confirmed. onPlayStateChanged reads this flag.
                        recordPending = true;
                        loadElapsedTime();
                    }
                    if (showTip) {
                        showTip(getResources().getString(R.string.note_settings_done), TipDialog.TYPE.SUCCESS);
                    }
                } else if (reply.getStatus() == -13) {
                    showTip(getResources().getString(R.string.dash_setting_operate_error), TipDialog.TYPE.WARNING);
                } else {
                    showTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                }
                if (reply.getStatus() != 0 && showTip) {
                    revertRecordState(status);
                }
            }

            @Override
            protected void onFailure(Throwable e) {
                Logger.d(String.valueOf(e));
                // The failure path dismisses the wait dialog, because no tip dialog follows it.
                dismissLoading();
                if (showTip) {
                    revertRecordState(status);
                }
            }
        });
    }

    /**
     * A record tap (showTip) that the camera refused or never got: puts back the recording flag,
     * controls, chronometers and countdown that toggleRecord changed before sending.
     */
    private void revertRecordState(int status) {
        // The status the camera refused is the opposite of the state to restore. For example, a
        // refused start (1) makes recording false and resets the UI, and a refused stop (0) makes
        // it true and reloads the elapsed time.
        recording = status == 0;
        if (recording) {
            showRecordingUi();
            loadElapsedTime();
        } else {
            resetRecordingUi();
        }
    }

    //==========================================================================
    //  record
    //  AppConstants.isVideoMode: true-video  false-photo
    //==========================================================================
    private void toggleRecord() {
        // With an SD card, a tap in photo mode does nothing. Without one, only a toast appears.
        if (AppConstants.hasSdCard) {
            if (AppConstants.isVideoMode) {
                // The UI and the recording flag flip at once, before the camera replies. The
                // success tip, or an error tip, arrives later from setRecordState, which puts the
                // state back when the camera refuses it.
                if (recording) {
                    showLoading(getResources().getString(R.string.main_loading));
                    ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_start_video);
                    mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_start_video);
                    //record state
                    setRecordState(0, true);
                    // Only the chronometers stop here. The countdown is disposed when a successful
                    // stop reply runs resetRecordingUi; a refused stop restarts the chronometers.
                    stopTimers();
                    tvSnapshot.setTextColor(getResources().getColor(R.color.mask_color));
                    ijk_record.setText(R.string.live_video_start);
                    recording = !recording;
                } else {
                    showLoading(getResources().getString(R.string.main_loading));
                    ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_stop_video);
                    mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_stop_video);
                    //record state
                    setRecordState(1, true);
                    tvSnapshot.setTextColor(getResources().getColor(R.color.white));
                    ijk_record.setText(R.string.live_video_stop);
                    // The loop length is computed again from the cached 2003 value, so a change
                    // made in the settings applies to the next recording. The countdown starts at
                    // once with the full length, and the success reply later resyncs the
                    // chronometers through loadElapsedTime.
                    loopSeconds = Integer.parseInt(Arrays.asList(getResources().getStringArray(R.array.cam_loop_time_z)).get(Integer.parseInt(prefs.getString("2003", "1")))) * 10;
                    if (loopSeconds != 0) {
                        startCountdown(loopSeconds);
                    }
                    recording = true;
                }
            }
        } else {
            ToastUtil.showText(getResources().getString(R.string.not_inserted_sd));
        }

    }

    //==========================================================================
    //  Model switch: video/photo
    //==========================================================================
    private void switchMode() {
        // Switching is refused while recording and when AppConstants.liveViewLink has no "http:".
        if (recording) {
            ToastUtil.showText(getResources().getString(R.string.live_stop_video));
        } else {
            if (AppConstants.liveViewLink.contains("http:")) {
                //switch to photo mode
                if (AppConstants.isVideoMode) {
                    showLoading(getResources().getString(R.string.settings_in_settings));
                    // The command goes out first, and the UI and isVideoMode are changed locally
                    // before the reply. sendModeSwitch resumes playback, and on a failure also
                    // puts the mode back.
                    sendModeSwitch(0);
                    resetRecordingUi();
                    recording = false;
                    // The stream is released here, and sendModeSwitch's callbacks start it again.
                    video_view.release();
                    mTvMode.setDrawableTop(mTvMode, R.mipmap.domestic_live_switch_photo);
                    ijk_record.setTextColor(getResources().getColor(R.color.mask_color));
                    mLiveResolution.setTextColor(getResources().getColor(R.color.mask_color));
                    tvSnapshot.setTextColor(getResources().getColor(R.color.white));
                    mRecord.setEnabled(false);
                    mResolution.setEnabled(false);
                    stopTimers();
                    AppConstants.isVideoMode = !AppConstants.isVideoMode;
                } else {//switch to video mode
                    showLoading(getResources().getString(R.string.settings_in_settings));
                    sendModeSwitch(1);
                    recording = false;
                    // As in the photo branch, the stream restarts when the camera replies.
                    video_view.release();
                    mTvMode.setDrawableTop(mTvMode, R.mipmap.domestic_live_switch_mode);
                    ijk_record.setTextColor(getResources().getColor(R.color.black));
                    tvSnapshot.setTextColor(getResources().getColor(R.color.mask_color));
                    mRecord.setEnabled(true);
                    // Every branch here enables the resolution control and sets its text to black.
                    if (supportsPostRecord) {
                        if (supportsResolution) {
                            mResolution.setEnabled(true);
                            mLiveResolution.setTextColor(getResources().getColor(R.color.black));
                        } else {
                            mResolution.setEnabled(true);
                            mLiveResolution.setTextColor(getResources().getColor(R.color.black));
                        }
                    } else {
                        mResolution.setEnabled(true);
                        mLiveResolution.setTextColor(getResources().getColor(R.color.black));
                    }
                    AppConstants.isVideoMode = true;
                }
            } else {
                ToastUtil.showText(getResources().getString(R.string.note_not_support));
            }
        }
    }

    /**
     * Sends 3001 with 0 for photo mode or 1 for video mode. The callbacks run after switchMode has
     * already changed the local state.
     */
    private void sendModeSwitch(int mode) {
        api.sendCommand(1, 3001, mode, new ResultCallback<CamListCmdBean>() {
            @Override
            protected void onSuccess(CamListCmdBean reply) {
                showTip(getResources().getString(R.string.note_settings_done), TipDialog.TYPE.SUCCESS);
                restartPlayback();
            }

            @Override
            protected void onFailure(Throwable e) {
                showTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                // The camera kept its mode: the flag and the controls switchMode changed go back,
                // and the stream it released starts again.
                boolean video = mode == 0;
                // For example, a failed 0 puts AppConstants.isVideoMode back to true and enables
                // record and resolution again.
                AppConstants.isVideoMode = video;
                mTvMode.setDrawableTop(mTvMode, video ? R.mipmap.domestic_live_switch_mode : R.mipmap.domestic_live_switch_photo);
                ijk_record.setTextColor(getResources().getColor(video ? R.color.black : R.color.mask_color));
                mLiveResolution.setTextColor(getResources().getColor(video ? R.color.black : R.color.mask_color));
                tvSnapshot.setTextColor(getResources().getColor(video ? R.color.mask_color : R.color.white));
                mRecord.setEnabled(video);
                mResolution.setEnabled(video);
                restartPlayback();
            }
        });
    }

    //==========================================================================
    //  Settings entry
    //==========================================================================
    public void openSettings() {
        // As in openGallery, the heartbeat flag is set before the checks.
        AppConstants.stopHeartbeat = true;
        if (AppConstants.hasSdCard) {//sd card
            // With an SD card, settings are refused while recording. Without one, they always
            // open.
            if (!recording) {
                enterSettingsPage();
            } else {
                ToastUtil.showText(getResources().getString(R.string.live_stop_video));
            }
        } else {
            enterSettingsPage();
        }
    }

    /**
     * In video mode the settings cache is refreshed from 3014 first, and the settings screen opens
     * even when that query fails, using whatever the cache already holds. In photo mode the camera
     * is switched to video (3001, 1) first, and isVideoMode becomes true and the screen opens on
     * success or failure.
     */
    private void enterSettingsPage() {
        //video mode
        if (AppConstants.isVideoMode) {
            //get setting
            api.getCurrentSettings(1, 3014, new ResultCallback<NovaCamGetBean>() {
                @Override
                protected void onSuccess(NovaCamGetBean novaCamGetBean) {
                    List<String> cmds = novaCamGetBean.getCmd();
                    List<String> status = novaCamGetBean.getStatus();

                    for (int i = 0; i < cmds.size(); i++) {
                        //store setting
                        prefs.putString(cmds.get(i), status.get(i));
                    }
                    openActivity(CameraSettingsActivity.class);
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                }

                @Override
                protected void onFailure(Throwable e) {
                    openActivity(CameraSettingsActivity.class);
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                }
            });
        } else {
            //switch cmd
            showLoading(getResources().getString(R.string.main_loading));
            api.setCommand(1, 3001, 1, new ResultCallback<CamListCmdBean>() {
                @Override
                protected void onSuccess(CamListCmdBean reply) {
                    // The countdown is disposed because this activity finishes right after.
                    if (timerDisposable != null) {
                        timerDisposable.dispose();
                    }
                    AppConstants.isVideoMode = true;
                    showTip(getResources().getString(R.string.note_settings_done), TipDialog.TYPE.SUCCESS);
                    openActivity(CameraSettingsActivity.class);
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                }

                @Override
                protected void onFailure(Throwable e) {
                    if (timerDisposable != null) {
                        timerDisposable.dispose();
                    }
                    AppConstants.isVideoMode = true;
                    showTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                    openActivity(CameraSettingsActivity.class);
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                }
            });
        }
    }

    //===========================================================
    //  Resolution control
    //===========================================================
    private void showResolutionDialog() {
        // With an SD card, resolution changes are refused while recording. In both branches, a
        // camera that has a 3028 entry but no 2002 entry is refused.
        if (AppConstants.hasSdCard) {
            if (!recording) {
                if (supportsPostRecord && !supportsResolution) {
                    ToastUtil.showTextRes(R.string.note_not_support);
                } else {
                    new ListPopupBuilder(this)
                            .setWidth(700)
                            .setMaxHeight(580)
                            .asCenterList(resolutionItems, resolutionIndex, R.color.ic_connection_cam,
                                    (position, text) -> {
                                        showLoading(getResources().getString(R.string.settings_in_settings));
                                        // The index is set before the command is sent, so it shows
                                        // the picked row as soon as the list is opened again.
                                        resolutionIndex = position;
                                        setResolution(position);
                                    })
                            .show();
                }
            } else {
                ToastUtil.showText(getResources().getString(R.string.live_stop_video));
            }
        } else {
            if (supportsPostRecord && !supportsResolution) {
                ToastUtil.showTextRes(R.string.note_not_support);
            } else {
                new ListPopupBuilder(this)
                        .setWidth(700)
                        .setMaxHeight(580)
                        .asCenterList(resolutionItems, resolutionIndex, R.color.ic_connection_cam,
                                (position, text) -> {
                                    showLoading(getResources().getString(R.string.settings_in_settings));
                                    resolutionIndex = position;
                                    setResolution(position);
                                })
                        .show();
            }
        }
    }

    /**
     * Same rules as showResolutionDialog, except that with an SD card it also requires video mode.
     * The tvRes arrow is turned when the list opens and turned back in onDismiss.
     */
    private void showResolutionPopup() {
        if (AppConstants.hasSdCard) {
            if (AppConstants.isVideoMode) {
                if (!recording) {
                    if (supportsPostRecord && !supportsResolution) {
                        ToastUtil.showTextRes(R.string.note_not_support);
                    } else {
                        tvRes.toggleArrow(getApplicationContext(), tvRes, true);
                        new ListPopupBuilder(this)
                                .setPopupCallback(new PopupCallback() {
                                    @Override
                                    public void onShow() {

                                    }

                                    @Override
                                    public void onDismiss() {
                                        tvRes.toggleArrow(getApplicationContext(), tvRes, false);
                                    }
                                })
                                .setWidth(600)
                                .setMaxHeight(580)
                                .asCenterList(resolutionItems, resolutionIndex, R.color.ic_connection_cam,
                                        (position, resultText) -> {
                                            showLoading(getResources().getString(R.string.settings_in_settings));
                                            resolutionIndex = position;
                                            setResolution(position);
                                        })
                                .show();
                    }
                } else {
                    ToastUtil.showText(getResources().getString(R.string.live_stop_video));
                }
            } else {
                ToastUtil.showTextRes(R.string.note_not_support_on_photo);
            }
        } else {
            if (supportsPostRecord && !supportsResolution) {
                ToastUtil.showTextRes(R.string.note_not_support);
            } else {
                tvRes.toggleArrow(getApplicationContext(), tvRes, true);
                new ListPopupBuilder(this)
                        .setPopupCallback(new PopupCallback() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onDismiss() {
                                tvRes.toggleArrow(getApplicationContext(), tvRes, false);
                            }
                        })
                        .setWidth(600)
                        .setMaxHeight(580)
                        .asCenterList(null, resolutionItems, null, resolutionIndex,
                                (position, resultText) -> {
                                    showLoading(getResources().getString(R.string.settings_in_settings));
                                    resolutionIndex = position;
                                    setResolution(position);
                                })
                        .show();
            }
        }
    }

    private void setResolution(int position) {
        // With post-record support positions 0 and 1 are sent as codes 13 and 14.
        if (supportsPostRecord && position < 2) {
            if (position == 0) {
                api.setCommand(1, 2002, 13, new ResultCallback<CamListCmdBean>() {
                    @Override
                    protected void onSuccess(CamListCmdBean camListCmdBean) {
                        showTip(getResources().getString(R.string.note_settings_done), TipDialog.TYPE.SUCCESS);
                        mResolutionText.setText(Arrays.asList(getResources().getStringArray(R.array.cam_settings_resolution_zh)).get(position));
                        tvRes.setText(Arrays.asList(getResources().getStringArray(R.array.cam_settings_resolution_zh)).get(position));
                        // After 13 or 14 is accepted, the cached 3028 value becomes "2", so the
                        // picture-in-picture list preselects row 2 the next time it opens.
                        prefs.putString("3028", "2");
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        showTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                    }
                });
            } else if (position == 1) {
                api.setCommand(1, 2002, 14, new ResultCallback<CamListCmdBean>() {
                    @Override
                    protected void onSuccess(CamListCmdBean camListCmdBean) {
                        showTip(getResources().getString(R.string.note_settings_done), TipDialog.TYPE.SUCCESS);
                        mResolutionText.setText(Arrays.asList(getResources().getStringArray(R.array.cam_settings_resolution_zh)).get(position));
                        tvRes.setText(Arrays.asList(getResources().getStringArray(R.array.cam_settings_resolution_zh)).get(position));
                        prefs.putString("3028", "2");
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        showTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                    }
                });
            }
        } else {
            // Any other position is sent unchanged as the 2002 value. Its label comes from
            // cam_settings_resolution_zh with post-record support (the codes loadCamInfo maps back
            // to it), else from cam_settings_resolution_z.
            int labels = supportsPostRecord ? R.array.cam_settings_resolution_zh : R.array.cam_settings_resolution_z;
            // For example, row 3 sends 3 and shows entry 3 of the chosen label array.
            api.setCommand(1, 2002, position, new ResultCallback<CamListCmdBean>() {
                @Override
                protected void onSuccess(CamListCmdBean camListCmdBean) {
                    showTip(getResources().getString(R.string.note_settings_done), TipDialog.TYPE.SUCCESS);
                    mResolutionText.setText(Arrays.asList(getResources().getStringArray(labels)).get(position));
                    tvRes.setText(Arrays.asList(getResources().getStringArray(labels)).get(position));
                }

                @Override
                protected void onFailure(Throwable e) {
                    showTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                }
            });
        }
    }

    //===========================================================
    //  Recording tip
    //===========================================================
    private void showRecordingUi() {
        // Snapshot colour and the stop icons in both layouts are set whatever recording says. Only
        // the REC strip and the record text depend on recording, isVideoMode and isPortrait.
        if (recording) {
            if (AppConstants.isVideoMode) {
                ijk_record.setText(R.string.live_video_stop);
            }
            linear_rec.setVisibility(View.VISIBLE);//Vertical REC
        } else {
            if (isPortrait) {
                linear_rec.setVisibility(View.VISIBLE);//Vertical REC
            }
        }
        //enable Snapshot
        tvSnapshot.setTextColor(getResources().getColor(R.color.white));
        ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_stop_video);
        mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_stop_video);//Horizontal
    }

    private void resetRecordingUi() {
        // Undoes showRecordingUi and also stops the chronometers and disposes the countdown, so
        // callers do not need to do either.
        linear_rec.setVisibility(View.GONE);//Vertical REC
        //disable Snapshot
        tvSnapshot.setTextColor(getResources().getColor(R.color.mask_color));
        ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_start_video);
        mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_start_video);//Horizontal
        ijk_record.setText(R.string.live_video_start);
        //stop timers
        stopTimers();
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    /**
     * showing rear camera dialog
     */
    private void showRearCameraDialog() {
        // Confirming finishes the activity.
        ConfirmDialog myDialog = ConfirmDialog.create(this);
        myDialog.showConfirm(myDialog, false, R.string.dialog_activity_title, R.string.note_rear_camera, this::finish);
    }

    /**
     * Starts the Wi-Fi and message services. The NovaMessageService started here is one possible
     * source of the 9002 events that rxBusEvent handles.
     */
    private void startMonitorServices() {
        //wifi monitor
        Intent wifiService = new Intent(this, WiFiMonitorService.class);
        wifiService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(wifiService);
        //message monitor
        Intent messageService = new Intent(this, NovaMessageService.class);
        messageService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(messageService);
    }

    private void exitActivity() {
        // Only this path stops the services. Finishing through the gallery, the settings screen or
        // the rear camera dialog leaves them running.
        stopMonitorServices();
        finish();
    }

    private void stopMonitorServices() {
        //stop wifi service
        Intent serviceWifi = new Intent(this, WiFiMonitorService.class);
        stopService(serviceWifi);
        //stop message service
        Intent serviceMessage = new Intent(this, NovaMessageService.class);
        stopService(serviceMessage);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // The red status bar with light icons, and fitsSystemWindows, keep the app bar below the
        // status bar in portrait.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.domestic_main_red)
                .init();
    }

    private void startTimers(int seconds) {
        if (AppConstants.hasSdCard) {
            // Setting the base that many seconds in the past makes the chronometer show them
            // already elapsed. For example, 75 seconds shows 01:15.
            mTimer.setBase(SystemClock.elapsedRealtime() + (-1000 * seconds));
            mTimer.start();
            //horizontal timer
            mLiveVideoTimeH.setBase(SystemClock.elapsedRealtime() + (-1000 * seconds));
            mLiveVideoTimeH.start();
        } else {//reset recording ui when manual move sd card
            // Without an SD card, the chronometers are not started, and the record UI is reset
            // instead.
            resetRecordingUi();
        }
    }

    private void stopTimers() {
        // The base is set to now before stopping, so both chronometers read zero.
        mTimer.setBase(SystemClock.elapsedRealtime());
        mTimer.stop();
        //horizontal timer
        mLiveVideoTimeH.setBase(SystemClock.elapsedRealtime());
        mLiveVideoTimeH.stop();
    }

    /**
     * Emits time, time-1, down to 1, one value a second, then completes. For example, time 3 emits
     * 3, 2, 1 over about three seconds. The values are only logged, and completion resets the
     * chronometers to 0 and chains a full-length segment.
     */
    private void startCountdown(int time) {
        Observable.interval(1, TimeUnit.SECONDS)
                .take(time)
                .map(aLong -> time - aLong)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Only the newest chain's disposable is kept. A chain still running is
                        // disposed first, so one dispose() call stops whichever segment is running.
                        if (timerDisposable != null) {
                            timerDisposable.dispose();
                        }
                        timerDisposable = disposable;
                    }

                    @Override
                    public void onNext(Object o) {
                        // The emitted values are only logged and are not shown on screen.
                        logTick((Long) o);
                    }

                    public void logTick(Long aLong) {
                        LogUtil.debug("ltnq onNext", String.valueOf(aLong));
                    }

                    @Override
                    public void onError(Throwable e) {
                        stopTimers();
                    }

                    @Override
                    public void onComplete() {
                        //restart timers for the next loop segment
                        startTimers(0);
                        // Every segment after the first runs the full loopSeconds ticks. Only the
                        // first segment may be shortened by time the camera has already recorded.
                        startCountdown(loopSeconds);
                    }
                });
    }

    /**
     * Reads the camera's elapsed seconds (2016) and restarts both chronometers from them. It does
     * not touch the countdown, and a failed query leaves the chronometers as they were.
     */
    private void loadElapsedTime() {
        api.queryValue(1, 2016, new ResultCallback<NovaCamSDBean>() {
            @Override
            protected void onSuccess(NovaCamSDBean bean) {
                elapsedSeconds = Integer.parseInt(bean.getValue());
                startTimers(elapsedSeconds);
                LogUtil.debug("ltnq have", String.valueOf(elapsedSeconds));
            }

            @Override
            protected void onFailure(Throwable e) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, back first rotates to portrait. In portrait it stops the services and
        // finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isPortrait) {
                toggleOrientation();
            } else {
                exitActivity();
            }

            // super.onKeyDown is not called for the back key, so only the two actions above run.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void restartPlayback() {
        // A null URL leaves the view as it is.
        if (fileUrl != null) {
            video_view.setUrl(fileUrl);
            video_view.start();
            video_view.setScreenScale(3);
        }
    }

    /**
     * Shows or hides the portrait-only groups. linear_rec follows them only while isPortrait is
     * true at the time of the call.
     */
    private void setTopVisibility(int state) {
        app_bar.setVisibility(state);
        mFunction.setVisibility(state);
        mLive.setVisibility(state);
        if (isPortrait) {
            linear_rec.setVisibility(state);
        }
    }

    /**
     * Shows or hides the landscape-only groups. The isPortrait check works as in setTopVisibility.
     */
    private void setBottomVisibility(int state) {
        mLinearHead.setVisibility(state);
        mLinearBottom.setVisibility(state);
        mMic_pic.setVisibility(state);
        if (isPortrait) {
            linear_rec.setVisibility(state);
        }
    }

    /**
     * In portrait only the bottom function bar slides, and in landscape the side, top and bottom
     * bars slide. Each animation lasts 300 ms.
     */
    private void toggleControls() {
        if (isPortrait) {
            if (controlsVisible) {
                ViewAnimator.getInstance().hideBottom(mLive, 300);
                controlsVisible = !controlsVisible;
            } else {
                ViewAnimator.getInstance().showBottom(mLive, 300);
                controlsVisible = true;
            }
        } else {
            if (controlsVisible) {
                ViewAnimator.getInstance().hideSide(mMic_pic, 300);
                ViewAnimator.getInstance().hideTop(mLinearHead, 300);
                ViewAnimator.getInstance().hideBottom(mLinearBottom, 300);
                controlsVisible = !controlsVisible;
            } else {
                ViewAnimator.getInstance().showSide(mMic_pic, 300);
                ViewAnimator.getInstance().showTop(mLinearHead, 300);
                ViewAnimator.getInstance().showBottom(mLinearBottom, 300);
                controlsVisible = true;
            }
        }

    }

    protected void showProgress() {
        // The visibility is checked first, so repeated calls from initPlayer and the playing state
        // do not set it again.
        if (mProgress.getVisibility() != View.VISIBLE) {
            mProgress.setVisibility(View.VISIBLE);
        }
    }

    protected void hideProgress() {
        if (mProgress.getVisibility() == View.VISIBLE) {
            mProgress.setVisibility(View.GONE);
        }
    }

    private void showLoading(String msg) {
        // Shown before most camera commands. Their callbacks end with a tip dialog or, on some
        // failures, dismissLoading.
        WaitDialog.show(LiveNovaActivity.this, msg);
    }

    private void dismissLoading() {
        WaitDialog.dismiss();
    }

    private void showTip(String msg, TipDialog.TYPE type) {
        // Shows a result tip of the given type, either success, warning or error.
        TipDialog.show(this, msg, type);
    }

    //===========================================================
    //  rxbus event
    //===========================================================
    @RxSubscribe(code = 9002)
    public void rxBusEvent(String event) {
        // Each event string is parsed as a CamListCmdBean. Only command "3020" is handled, and
        // every other command is dropped.
        CamListCmdBean msg = JsonParser.fromJson(event, CamListCmdBean.class);
        if ("3020".equals(msg.getCmd())) {
            // The event's status becomes msg.what, which MessageHandler switches on.
            handler.sendEmptyMessage(msg.getStatus());
        }
    }

}
