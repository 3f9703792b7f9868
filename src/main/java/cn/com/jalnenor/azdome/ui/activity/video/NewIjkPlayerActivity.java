/*
 * Plays one dash-cam video, either from the recorder (deviceType 0) or from a local file
 * (deviceType 1), taking the source from the launching intent in initView. initView reads the
 * extras into fields and calls initPlayer, which configures the media player, attaches the
 * controller and state listener, and starts playback. A later play state of 117 makes the listener
 * release the view and run initPlayer again with IjkPlayer. For recorder files the buttons can
 * download the clip through DownloadHelper, with progress in loadingDialog, or delete it through
 * one of three recorder HTTP APIs picked by AppConstants.connectMode. Local files are deleted from
 * disk and announced over RxBus, and sharing goes either to VideoShareActivity or to the system
 * share sheet.
 */
package cn.com.jalnenor.azdome.ui.activity.video;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.api.CameraApi;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.global.DashCamApplication;
import cn.com.jalnenor.azdome.presenter.album.local.LocalFolders;
import cn.com.jalnenor.azdome.ui.widgets.TextImageView;
import cn.com.jalnenor.azdome.ui.widgets.dialog.LoadingDialog;
import cn.com.jalnenor.azdome.util.FileUriUtils;
import cn.com.jalnenor.azdome.utils.PathUtils;
import cn.com.library.base.activity.BaseCompatActivity;
import cn.com.library.download.DownloadHelper;
import cn.com.library.download.DownloadListener;
import cn.com.library.net.RetrofitFactory;
import cn.com.library.net.RxSchedulers;
import cn.com.library.rxbus.RxBus;
import cn.com.library.util.FileUtils;
import cn.com.library.util.LogUtil;
import cn.com.library.util.ToastUtil;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.player.ExoMediaPlayer;
import com.dueeeke.videoplayer.player.IjkPlayer;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.gyf.barlibrary.ImmersionBar;

import java.io.File;

public class NewIjkPlayerActivity extends BaseCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.video_view)
    IjkVideoView videoView;
    @BindView(R.id.ijk_path_name)
    TextView tvPathName;
    @BindView(R.id.video_del)
    RelativeLayout mVideoDel;
    /**
     * Recorder folder name for deviceType 0: it builds localDirPath and is compared with "Ro".
     * initPlayer also checks it for ".mov".
     */
    private String fileName;
    /**
     * Assigned only for recorder files. It is the download folder, and the downloaded copy lives
     * at localDirPath + downloadFileName.
     */
    private String localDirPath;
    private String fileUrl;
    private String downloadFileName;
    /**
     * Path the recorder knows the file by. It is sent only in the delete requests, never used for
     * playback.
     */
    private String localFilePath;
    private LoadingDialog loadingDialog;
    /**
     * Position of the file in the caller's list. It is returned as the "index" extra with result
     * code -8 after a recorder delete succeeds.
     */
    private int filePos;
    @BindView(R.id.ijk_back)
    RelativeLayout ijk_back;
    @BindView(R.id.video_down)
    RelativeLayout video_down;
    @BindView(R.id.video_down_textimage)
    TextImageView videoDownTextImage;
    @BindView(R.id.ijk_share)
    RelativeLayout ijk_share;
    /**
     * Read only for local files, so for recorder files it stays 0 and sharing takes the
     * direct-file branch.
     */
    private int videoTime;

    /**
     * 视频来源
     * 0：记录仪上的文件
     * 1：本地文件
     */
    public static int deviceType;
    private boolean isPendingFlag = false;
    private boolean isEmergency = false;
    /**
     * True until the state listener is first added. initPlayer then flips it to false, so the
     * rerun after a player switch does not add the listener a second time.
     */
    private boolean listenerAttached = true;
    /**
     * Starts true. stateChangeListener clears it once, after which every initPlayer call
     * configures IjkPlayer.
     */
    private boolean useExoPlayer = true;
    /**
     * Set to false only by onPause when it cancels a running download. onRestart reacts by showing
     * the failure toast and setting it back to true.
     */
    private boolean downloadPending = true;

    /**
     * Created with the activity on the main thread. It is used only to close the dialog 2000 ms
     * after a successful download.
     */
    private Handler handler = new Handler();

    /**
     * Loads the intent extras by deviceType, starts playback through initPlayer, then builds
     * loadingDialog. A missing "arg_key_device" extra defaults to 0, a recorder file.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {


        Intent intent = getIntent();
        Bundle bundle = getIntent().getExtras();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (intent != null) {
            deviceType = intent.getIntExtra("arg_key_device", 0);

            switch (deviceType) {
                case 0:
                    fileUrl = intent.getStringExtra("arg_key_file_browse_url");
                    fileName = intent.getStringExtra("arg_key_file_browse_file");
                    localFilePath = intent.getStringExtra("arg_key_file_browse_local_file");
                    downloadFileName = intent.getStringExtra("arg_key_file_browse_name");
                    filePos = intent.getIntExtra("arg_key_file_browse_file_pos", 0);
                    // The match ignores case, so a URL containing "/emer/" or "/EMER/" sets
                    // isEmergency.
                    if (fileUrl.toUpperCase().contains("EMER")) {
                        isEmergency = true;
                    }
                    // The download folder is named after fileName, e.g. fileName "Ro" gives
                    // LocalFolders.ROOT + "Ro/".
                    localDirPath = LocalFolders.ROOT + fileName + "/";
                    tvPathName.setText(PathUtils.getFileName(fileUrl));
                    break;

                case 1:
                    // Local files take their path and duration from the extras Bundle. Without a
                    // Bundle, fileUrl stays null.
                    if (bundle != null) {
                        fileUrl = bundle.getString("arg_key_file_browse_local");
                        fileName = intent.getStringExtra("arg_key_file_browse_file");
                        videoTime=bundle.getInt("arg_key_file_browse_videotime");
                    }
                    tvPathName.setText(PathUtils.getFileName(fileUrl));
                    // A local file has nothing to download, so the download button is hidden.
                    video_down.setVisibility(View.GONE);
                    break;
            }
        }
        videoView.setKeepScreenOn(true);

        initHook();
        initPlayer();

        switch (deviceType) {
            case 0:
                // For the "Ro" recorder folder, delete is hidden in connect modes 2 and 3 and
                // stays visible in mode 1 and any other mode.
                if (fileName.equals("Ro")) {
                    if (AppConstants.connectMode == 3
                            || AppConstants.connectMode == 2) {
                        mVideoDel.setVisibility(View.GONE);
                    }
                }
        }

        loadingDialog = new LoadingDialog.Builder(this)
                .setProgress(0).setCancelable(true)
                .build();
        // Cancel stops DownloadHelper and closes the dialog but leaves downloadPending untouched,
        // so no failure toast appears later.
        loadingDialog.setOnCancelClickListener(() -> {
            DownloadHelper.cancel();
            loadingDialog.dismissDialog();
        });
    }

    /**
     * Registers with RxBus, which onDestroy undoes. If the recorder clip was already downloaded,
     * the download label is recoloured with mask_color.
     */
    @Override
    protected void initData() {
        super.initData();
        RxBus.getDefault().register(this);
        if (FileUtils.isFileExists(localDirPath + downloadFileName)) {
            videoDownTextImage.setTextColor(getResources().getColor(R.color.mask_color));
        }
    }

    /**
     * Only onPlayStateChanged does work. It drives the one-time switch from the first player to
     * IjkPlayer.
     */
    private OnVideoViewStateChangeListener stateChangeListener = new OnVideoViewStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
            // Any state other than 117 is ignored. A 117 switches to IjkPlayer once: useExoPlayer
            // is never set back to true, so a 117 from IjkPlayer itself is not retried.
            if (playState == 117 && useExoPlayer) {
                useExoPlayer = false;
                // 出错后改用 IjkPlayer 重新初始化
                videoView.release();
                // This reruns initPlayer with useExoPlayer false. The listener is not added again,
                // because listenerAttached is already false.
                initPlayer();
            }
        }
    };

    /**
     * Restarts playback whenever the activity becomes visible, pairing with the pause in onPause.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (videoView != null)
            videoView.start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reports a download that onPause cut short, once, when the user comes back to the
        // activity.
        if (!downloadPending) {
            ToastUtil.show(R.string.album_download_failed);
            downloadPending = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen in the middle of a download cancels it and marks downloadPending
        // false for onRestart.
        if (loadingDialog.isDialogShowing()) {
            DownloadHelper.cancel();
            loadingDialog.dismissDialog();
            downloadPending = false;
        }
        if (videoView != null)
            videoView.pause();
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.d("ltnq", "onStop");


    }

    /**
     * Picks the media player and then (re)starts playback. On the first call, ".MOV" in fileUrl or
     * ".mov" in fileName selects IjkPlayer and anything else selects ExoMediaPlayer; for example
     * ".../A.MP4" uses ExoMediaPlayer. After the 117 fallback, every call uses IjkPlayer. It may
     * run twice on one videoView, so each step must tolerate a repeat.
     */
    private void initPlayer() {
        if (useExoPlayer) {
            // MOV 文件使用 IjkPlayer
            if (fileUrl.contains(".MOV") || fileName.contains(".mov")) {
                videoView.setPlayerConfig(new PlayerConfig.Builder()
                        .autoRotate()
                        .setCustomMediaPlayer(new IjkPlayer(this))
                        .build());
            } else {
                videoView.setPlayerConfig(new PlayerConfig.Builder()
                        .autoRotate()
                        .setCustomMediaPlayer(new ExoMediaPlayer(this))
                        .build());
            }
        } else {
            videoView.setPlayerConfig(new PlayerConfig.Builder()
                    .autoRotate()
                    .setCustomMediaPlayer(new IjkPlayer(this))
                    .build());
        }
        // A fresh controller is built on every call and replaces the one set before the player
        // switch.
        StandardVideoController controller = new StandardVideoController(this);
        videoView.setVideoController(controller);
        if (listenerAttached) {
            videoView.addOnVideoViewStateChangeListener(stateChangeListener);
            listenerAttached = !listenerAttached;
        }


        LogUtil.d("ltnq videourl", fileUrl);
        switch (deviceType) {
            case 0:
                if (FileUtils.isFileExists(localDirPath + downloadFileName)) {
                    videoView.setUrl("file://" + localDirPath + downloadFileName);
                } else {
                    videoView.setUrl(fileUrl);
                }
                videoView.start();
                break;

            case 1:
                //将本地文件路径添加"file://"前缀代表从本地文件获取
                videoView.setUrl("file://" + fileUrl);
                videoView.start();
                break;
            default:
                break;
        }
        //设置视频比例
        videoView.setScreenScale(3);

    }



    /**
     * One handler for the four bound buttons, dispatched on the clicked view's id.
     */
    @OnClick({R.id.video_del, R.id.ijk_back,R.id.video_down,R.id.ijk_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ijk_back:
                finish();
                break;
            case R.id.ijk_share:
                // Playback is paused before either share path and is not resumed here. onStart
                // restarts it when the activity is shown again.
                videoView.pause();
                // Longer videos go to VideoShareActivity. Videos with a length of 15 or less are
                // shared straight from the file: fileUrl for a local file, the downloaded copy for
                // a recorder file (fileUrl is then its URL), which must be downloaded first.
                if (videoTime>15){

                    Intent intent=new Intent();
                    intent.putExtra("arg_key_file_browse_url",fileUrl);
                    startActivity(VideoShareActivity.class,intent);

                }else if (deviceType == 0 && !FileUtils.isFileExists(localDirPath + downloadFileName)) {
                    ToastUtil.show(R.string.video_share_download_first);
                }else {
                    new gdut.bsx.share2.Share2.Builder(this)
                            .setContentType("video/*")
                            .setShareFileUri(FileUriUtils.getUriForFile(mContext, new File(deviceType == 0 ? localDirPath + downloadFileName : fileUrl)))
                            .setTitle(getResources().getString(R.string.settings_video_settings))
                            .forcedUseSystemChooser(false)
                            .build()
                            .shareBySystem();
                }
                break;
            case R.id.video_down:
                downloadVideo();
                break;
            case R.id.video_del:
                showDeleteDialog();
                break;

        }
    }



    /**
     * Downloads the recorder clip into localDirPath unless a copy already exists. The target path
     * is stored in configStore while the download runs and removed in onSuccess and onFailure. The
     * dialog starts at 0 with the loading text, then shows each reported percentage.
     */
    private void downloadVideo() {
        if (!FileUtils.isFileExists(localDirPath + downloadFileName)) {
            // Re-arms the flag so that only a cancel from onPause during this download marks it as
            // failed.
            downloadPending = true;
            //存入key值用作记录下载状态
            DashCamApplication.configStore.put("arg_key_dashcam_setting_video_down",
                    localDirPath + downloadFileName);
            loadingDialog.updateProgress(0, R.string.cam_album_loading, true);
            DownloadHelper.download(fileUrl, localDirPath, downloadFileName, new DownloadListener() {
                @Override
                public void onProgress(int progress, long bytes, long total) {
                    loadingDialog.updateProgress(progress, R.string.Downloading, true);
                }

                @Override
                public void onSuccess(File file) {
                    //删除记录的下载状态
                    DashCamApplication.configStore.remove("arg_key_dashcam_setting_video_down");
                    // Shows 100 with the saved text. The dialog stays up until the delayed dismiss
                    // below.
                    loadingDialog.updateProgress(100, R.string.album_download_saved, true);
                    // 显示下载完成提示,关闭下载弹出框
                    handler.postDelayed(() -> loadingDialog.dismissDialog(), 2000);

                }

                @Override
                public void onFailure(Throwable throwable) {
                    DashCamApplication.configStore.remove("arg_key_dashcam_setting_video_down");
                    // A failure closes the dialog without a toast.
                    loadingDialog.dismissDialog();
                }
            });

        } else {
            // An existing copy is never overwritten; the user only gets a toast.
            ToastUtil.show(getResources().getString(R.string.album_file_exist));
        }
    }


    /**
     * Confirms with the user, then deletes. For a recorder file, playback is stopped and a delete
     * goes to the recorder API for connectMode 1, 2 or 3; any other mode sends nothing. Success
     * shows a toast, returns result code -8 with "index" = filePos, and finishes. An error only
     * shows a toast and leaves playback stopped. A local file is removed from disk, the RxBus
     * event is posted, and the activity finishes without a result.
     */
    private void showDeleteDialog() {
        switch (deviceType) {
            case 0:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.album_del_undone));
                builder.setPositiveButton(getResources().getString(R.string.album_del), (dialog, which) -> {

                    // Playback stops before any request is sent, whatever the connect mode.
                    videoView.pause();
                    videoView.stopPlayback();
                    switch (AppConstants.connectMode) {

                        case 1:
                            RetrofitFactory.createScalars("http://192.168.0.1/cgi-bin/hisnet/", CameraApi.class)
                                    .deleteFile(localFilePath)
                                    .compose(RxSchedulers.applySchedulers())
                                    .subscribe(response -> {
                                            LogUtil.e("nq", String.valueOf(response));
                                            ToastUtil.show(getResources().getString(R.string.album_del_done));
                                            Intent intent = new Intent();
                                            intent.putExtra("index", filePos);
                                            setResult(-8, intent);
                                            finish();
                            }, error -> {
                                            LogUtil.e("nq", String.valueOf(error));
                                            ToastUtil.show(getResources().getString(R.string.album_del_failed));
                                    });
                            break;
                        case 2:
                            // Connect mode 2 uses the recorder's command API with localFilePath as
                            // the argument, not the cgi-bin style used by modes 1 and 3.
                            RetrofitFactory.create("http://192.168.1.254", CameraApi.class).sendCommand(1, 4003, localFilePath)
                                    .compose(RxSchedulers.applySchedulers())
                                    .subscribe(bean -> {
                                        LogUtil.e("ltnq", String.valueOf(bean));
                                        ToastUtil.show(getResources().getString(R.string.album_del_done));
                                        Intent intent = new Intent();
                                        intent.putExtra("index", filePos);
                                        setResult(-8, intent);
                                        finish();
                                    }, error -> {
                                        LogUtil.e("ltnq", String.valueOf(error));
                                        ToastUtil.show(getResources().getString(R.string.album_del_failed));
                                    });
                            break;
                        case 3:
                            RetrofitFactory.createScalars("http://203.0.113.1/cgi-bin/", CameraApi.class)
                                    .fileOperation("del", localFilePath)
                                    .compose(RxSchedulers.applySchedulers())
                                    .subscribe(response -> {
                                        LogUtil.e("nq", String.valueOf(response));
                                        videoView.pause();
                                        videoView.stopPlayback();
                                        ToastUtil.show(getResources().getString(R.string.album_del_done));
                                        Intent intent = new Intent();
                                        intent.putExtra("index", filePos);
                                        setResult(-8, intent);
                                        finish();
                                    }, error -> {
                                            LogUtil.e("nq", String.valueOf(error));
                                            ToastUtil.show(getResources().getString(R.string.album_del_failed));
                                    });
                            break;
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.album_cancel), null);
                builder.create().show();
                break;
            case 1:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setMessage(getResources().getString(R.string.album_del_confirm));
                builder1.setPositiveButton(getResources().getString(R.string.album_del), (dialog, which) -> {
                    // For local files, fileUrl is the plain path, so it is converted to a File and
                    // deleted directly.
                    FileUtils.deleteFile(this, FileUtils.getFile(fileUrl));
                    //发布删除事件
                    RxBus.getDefault().post(10008, 6);
                    finish();
                });
                builder1.setNegativeButton(getResources().getString(R.string.album_cancel), null);
                builder1.create().show();
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_new_ijkplayer;
    }

    /**
     * Status-bar icons are light on the dark theme and dark on the light theme. The bar is
     * coloured ic_toolbar_ and fits system windows.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar = ImmersionBar.with(this);
        if (AppConstants.isDarkTheme) {
            mImmersionBar.statusBarDarkFont(false);
        } else {
            mImmersionBar.statusBarDarkFont(true);
        }

        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.ic_toolbar_)
                .init();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Back releases the player and then calls finish(). It returns false without calling super, so
     * the default Back handling does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (videoView != null)
                releasePlayer();
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Undoes the RxBus registration and the state listener, then releases the player. After a Back
     * press, releasePlayer has already run once and runs again here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
        videoView.removeOnVideoViewStateChangeListener(stateChangeListener);
        releasePlayer();
    }

    /**
     * Pause, stop and release run in that order on the current videoView. It does nothing once
     * unbind has nulled the field.
     */
    private void releasePlayer() {
        if (videoView != null) {
            videoView.pause();
            videoView.stopPlayback();
            videoView.release();
        }
    }
    private void initHook() {
    }



}
