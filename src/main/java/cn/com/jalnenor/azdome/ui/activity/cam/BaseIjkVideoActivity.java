/*
 * Base screen for the live preview of a camera stream in an IjkVideoView, holding the controls and
 * hooks that subclasses fill in. initView sets the starting visibility. initData runs initHandler,
 * registers on RxBus, reads the stream URL, starts playback, builds the prompt dialog and creates
 * the ConfigStore, in that order. onStart starts WiFiMonitorService, and onPause stops and
 * releases the player. Most control actions are empty hooks. The base class supplies the
 * recording-state toggles, the progress toggles and a 1500 ms click guard.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.contract.main.PlayerContract;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.api.CamClient;
import cn.com.jalnenor.azdome.global.DashCamApplication;
import cn.com.jalnenor.azdome.model.bean.hi.HiViewModel;
import cn.com.jalnenor.azdome.presenter.main.VideoMainPresenter;
import cn.com.jalnenor.azdome.service.WiFiMonitorService;
import cn.com.jalnenor.azdome.ui.widgets.dialog.PromptDialog;
import cn.com.library.base.BaseMvpPresenter;
import cn.com.library.base.activity.BaseMVPCompatActivity;
import cn.com.library.util.ConfigStore;
import cn.com.library.rxbus.RxBus;
import cn.com.library.widgets.LoadingDialog;

import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.player.IjkPlayer;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.gyf.barlibrary.ImmersionBar;

import pl.droidsonroids.gif.GifImageView;

public abstract class BaseIjkVideoActivity extends BaseMVPCompatActivity<PlayerContract.BasePresenter> implements PlayerContract.VideoMainView, OnVideoViewStateChangeListener {

    @BindView(R.id.video_view)
    IjkVideoView video_view;
    @BindView(R.id.ijk_record)
    ImageView ijk_record;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.ijk_horizontal)
    ImageView ijk_horizontal;
    @BindView(R.id.ijk_gallery)
    RelativeLayout ijk_gallery;
    @BindView(R.id.ijk_rel_record)
    RelativeLayout ijk_rel_record;
    @BindView(R.id.ijk_img_capture)
    RelativeLayout ijk_img_capture;
    @BindView(R.id.ijk_snap_shot)
    RelativeLayout ijk_snap_shot;
    @BindView(R.id.ijk_settings)
    RelativeLayout ijk_settings;
    @BindView(R.id.img_ijk_mode)
    ImageView img_ijk_mode;
    @BindView(R.id.img_ijk_switch)
    ImageView img_ijk_switch;
    @BindView(R.id.ijk_control)
    LinearLayout ijk_control;
    @BindView(R.id.ijk_switch)
    LinearLayout ijk_switch;
    @BindView(R.id.ijk_view_top)
    View ijk_view_top;
    @BindView(R.id.tv_rec)
    TextView tv_rec;
    @BindView(R.id.ijk_view)
    View ijk_view;
    @BindView(R.id.vlc_video)
    SurfaceView vlc_video;
    @BindView(R.id.mTimer)
    Chronometer mTimer;
    @BindView(R.id.ic_snapshot_img)
    ImageView ic_snapshot_img;
    @BindView(R.id.ijk_back)
    RelativeLayout ijk_back;
    @BindView(R.id.captureRL_horizontal)
    RelativeLayout captureRL_horizontal;
    @BindView(R.id.ijk_img_sd)
    RelativeLayout ijk_img_sd;
    @BindView(R.id.ijk_snap_img_start)
    ImageView ijk_snap_img_start;
    @BindView(R.id.ijk_snap_img_stop)
    ImageView ijk_snap_img_stop;
    @BindView(R.id.rl_mode)
    RelativeLayout rl_mode;
    @BindView(R.id.app_bar)
    AppBarLayout app_bar;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.gif_imageView)
    GifImageView gifImageView;

    protected int retryLimit = 5;
    protected PromptDialog promptDialog;
    protected int retryCount = 1;
    /**
     * Time of the last click that passed isFastDoubleClick. It starts at 0, so the first click is
     * never blocked.
     */
    protected long lastBackTime;
    protected ConfigStore configStore;
    protected String previewCamId;
    protected String videoUrl;

    protected boolean snapEnabled = true;
    protected boolean captureReady = true;
    protected boolean isPortrait = true;
    protected boolean needsRefresh = true;

    /**
     * onRecordStatus sets this to false for any status other than "1", but never sets it back to
     * true.
     */
    protected boolean recording = true;
    /** Nova: the next audio tap sends 1 while true (Hi keeps this in audioOff). */
    protected boolean recordOff = true;
    protected boolean emergencyRecording = false;
    protected boolean showGif = false;
    //是否为第一次进入
    protected boolean firstPlay = true;
    protected boolean cameraBlackView = false;

    protected boolean audioOff = true;
    protected int settingsCallCount = 0;
    protected HiViewModel viewModel;
    protected CamClient wifiClient = new CamClient();
    /**
     * The frame's layout height as inflated, read in initView. It can be MATCH_PARENT or
     * WRAP_CONTENT rather than a pixel value.
     */
    protected int originalFrameHeight = 0;

    @Override
    public BaseMvpPresenter initPresenter() {
        return VideoMainPresenter.newInstance();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        ijk_switch.setVisibility(View.GONE);
        video_view.setKeepScreenOn(true);
        originalFrameHeight = frameLayout.getLayoutParams().height;

        mTimer.setVisibility(View.GONE);
        video_view.setVisibility(View.VISIBLE);
        vlc_video.setVisibility(View.GONE);

    }

    /**
     * Each call builds a new IjkPlayer with the shared video configuration and gives it to the
     * view before start. The state listener is added only on the first call, guarded by firstPlay,
     * so later calls do not register this activity again.
     */
    protected void startPlayback() {

        showProgress();

        IjkPlayer ijkPlayer = new IjkPlayer(this);
        ijkPlayer.setVideoConfiguration(AppConstants.videoConfiguration);
        video_view.setPlayerConfig(new PlayerConfig.Builder()
                .usingSurfaceView()
                .setCustomMediaPlayer(ijkPlayer)
                .build());
        video_view.setUrl(videoUrl);
        video_view.start();
        video_view.setScreenScale(3);

        // firstPlay is cleared only here, so reloadVideo, which skips this block, does not affect
        // it.
        if (firstPlay == true) {
            video_view.addOnVideoViewStateChangeListener(this);
            firstPlay = false;
        }

    }

    @Override
    protected void initData() {
        super.initData();
        // initHandler is an empty hook here. Subclasses that override it get it run before bus
        // registration and playback begin.
        initHandler();
        RxBus.getDefault().register(this);
        // The URL must be read before startPlayback, which hands videoUrl to the view. A missing
        // extra leaves it null.
        videoUrl = getIntent().getStringExtra("arg_key_file_browse_url");
        startPlayback();
        initPromptDialog();
        // Created last, so configStore is still null while startPlayback and initPromptDialog run.
        configStore = new ConfigStore(DashCamApplication.getAppContext(), true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startWifiMonitorService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped and released on every pause, and this class restarts it in no
        // lifecycle callback. Resuming depends on startPlayback or reloadVideo.
        video_view.stopPlayback();
        video_view.release();
    }

    /**
     * Reuses the view's current player config instead of building a new IjkPlayer, and shows no
     * progress. It does nothing when videoUrl is null.
     */
    protected void reloadVideo() {
        if (videoUrl != null) {
            video_view.setUrl(videoUrl);
            video_view.start();
            video_view.setScreenScale(3);
        }
    }

    protected void switchCamera() {

    }

    protected void switchMode() {

    }

    protected void capturePhoto() {

    }

    protected void toggleRecording() {

    }

    protected void openGallery() {

    }

    protected void openSettings() {

    }

    protected void openSdCard() {

    }

    protected void initHandler() { }
    protected void toggleAudio() { }
    protected void exitPreview() { }
    protected void toggleOrientation() { }
    protected void onSnapShotClicked() { }
    protected void onCaptureClicked() { }
    protected void onRecordClicked() { }
    protected void onBackClicked() { }
    /**
     * Subclasses ask this for the click gate, which by default is the 1500 ms double-click check.
     */
    protected boolean isClickBlocked() { return isFastDoubleClick(); }

    protected void toggleFullScreen() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ijk_video;
    }

    //启动服务
    protected void startWifiMonitorService() {
        Intent intent = new Intent(this, WiFiMonitorService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android O, a service started from the background must use startForegroundService,
        // and the service must then call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    protected void showLoadingDialog(String text) {
        LoadingDialog.show(this, text, false);
    }

    public void initPromptDialog() {
        // Built once per initData. dismissPromptDialog depends on it being set before use.
        promptDialog = new PromptDialog.Builder(this)
                .setStyle(2)
                .setCancelable(true)
                .build();

        // 取消对话框时同时取消请求
        promptDialog.setOnCancelListener(() -> {
            // Cancelling the dialog also cancels requests made through the shared wifiClient.
            // Requests on other CamClient instances are not touched.
            wifiClient.cancel();
            promptDialog.dismiss();
        });
    }

    protected void dismissPromptDialog() {
        // Closing an unshown dialog is skipped. If initPromptDialog has not run yet, promptDialog
        // is null and this throws.
        if (promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
    }

    @Override
    public void showWaitDialog() {

    }

    @Override
    public void showNetworkError() {

    }

    @Override
    public void hideWaitDialog() {

    }

    @Override
    public void onRecordStatus(String msg) {
        // Only the exact string "1" shows the recording state. Any other value, including an empty
        // one, shows the stopped state and clears recording. A null msg throws.
        if (msg.equals("1")) {
            showRecordingState();
        } else {
            recording = false;
            hideRecordingState();
        }
    }

    protected void setControlsVisibility(int visibility) {
        app_bar.setVisibility(visibility);
        ijk_view.setVisibility(visibility);
        ijk_view_top.setVisibility(visibility);
    }

    protected void showProgress() {
        // ijk_horizontal is toggled only when progress actually changes visibility, so repeated
        // calls are no-ops.
        if (progress.getVisibility() != View.VISIBLE) {
            progress.setVisibility(View.VISIBLE);
            ijk_horizontal.setVisibility(View.GONE);
        }
    }

    protected void hideLoading() {
        if (progress.getVisibility() == View.VISIBLE) {
            progress.setVisibility(View.GONE);
            ijk_horizontal.setVisibility(View.VISIBLE);
        }
    }

    protected void showRecordingState() {
        // Shows the stop icon, capture button, animation and REC label, which hideRecordingState
        // reverses view by view.
        ijk_snap_img_start.setVisibility(View.GONE);
        ijk_snap_img_stop.setVisibility(View.VISIBLE);
        ijk_img_capture.setVisibility(View.VISIBLE);
        gifImageView.setVisibility(View.VISIBLE);
        tv_rec.setVisibility(View.VISIBLE);
    }

    protected void hideRecordingState() {
        ijk_snap_img_start.setVisibility(View.VISIBLE);
        ijk_snap_img_stop.setVisibility(View.GONE);
        ijk_img_capture.setVisibility(View.GONE);
        gifImageView.setVisibility(View.GONE);
        tv_rec.setVisibility(View.GONE);
    }

    //结束服务
    protected void stopWifiMonitorService() {
        // Reverses startWifiMonitorService. Nothing in this class calls it.
        stopService(new Intent(this, WiFiMonitorService.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player was already released in onPause; releasing again here covers a destroy that
        // follows without that release having run.
        video_view.release();
        RxBus.getDefault().unregister(this);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_toolbar_)
                .init();
    }

    /**
     * 1500 毫秒内的重复点击返回 true
     */
    @Override
    protected boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // Example: an accepted click at 10000 sets lastBackTime. A click at 10800 gives 800, which
        // is inside (0, 1500), so it is blocked and lastBackTime stays 10000. A click at 11600
        // gives 1600, so it passes and lastBackTime becomes 11600. A gap of 0 or less also passes.
        if (0 < now - lastBackTime && now - lastBackTime < 1500) {
            return true;
        } else {
            lastBackTime = now;
            return false;
        }
    }
}
