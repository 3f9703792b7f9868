/*
 * Plays the video whose path arrives in the intent and shows a scrollable thumbnail strip under a
 * range seek bar, so the user can pick a start and end time to export and share. When the player
 * is prepared, the view is sized and the seek bar and its pixel and time scales are built once.
 * Thumbnails are then extracted and playback starts. Both the seek bar listener and the strip
 * scroll listener turn the bar's values into absolute positions by adding scrollOffsetMs, the time
 * the strip is scrolled past its start. Playback runs from leftProgressPos until the ticker sees
 * rightProgressPos and pauses back at the left edge. The complete button passes the range to
 * VideoExporter, whose callback opens the system share sheet.
 */
package cn.com.jalnenor.azdome.ui.activity.video;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.adapter.video.ThumbnailAdapter;
import cn.com.jalnenor.azdome.presenter.album.local.LocalFolders;
import cn.com.jalnenor.azdome.util.FileUriUtils;
import cn.com.jalnenor.azdome.util.video.VideoExporter;
import cn.com.jalnenor.azdome.ui.widgets.video.RangeSeekBarView;
import cn.com.jalnenor.azdome.ui.widgets.video.ThumbItemDecoration;
import cn.com.jalnenor.azdome.ui.widgets.video.ZVideoView;
import cn.com.library.base.activity.BaseCompatActivity;
import cn.com.library.util.FileUtils;
import cn.com.library.util.LogUtil;
import cn.com.library.util.ToastUtil;
import cn.com.library.rxbus.RxBus;

import com.gyf.barlibrary.ImmersionBar;

import gdut.bsx.share2.Share2;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;

/**
 * 视频剪辑
 */
public class VideoShareActivity extends BaseCompatActivity {

    private static final String logTag = "VideoShareActivity";

    /**
     * 缩略图尺寸
     */
    private int thumbStripWidth = VideoExporter.THUMB_STRIP_WIDTH_DEFAULT;
    private ThumbnailAdapter thumbAdapter;
    private RangeSeekBarView seekBarView;
    private Uri videoUri;
    private VideoExporter exporter;
    /**
     * Scroll offset change in pixels below which onScrolled ignores an event; it is not assigned
     * here, so it keeps its initial value.
     */
    private int scrollThreshold;
    /**
     * Strip offset at the last accepted scroll event, so ignored small moves add up until they
     * pass scrollThreshold.
     */
    private int lastScrollOffset;
    private boolean isUserScrolling;
    /**
     * True when a drag or scroll paused playback and it should restart once the strip goes idle.
     */
    private boolean pendingResume;
    /**
     * Video time in ms that the strip is scrolled past its start padding; seek bar values are
     * relative to the visible window, so this is added to them.
     */
    private long scrollOffsetMs = 0L;
    /**
     * 时间轴进度, 默认为0s
     */
    private long currentPos = 0L;
    private int videoDuration = 0;
    private boolean seekOnPrepare = false;
    private int thumbsTotalCount;
    /**
     * Milliseconds of video per pixel of the full thumbnail strip, used to turn a scroll offset
     * into scrollOffsetMs.
     */
    private float timePerPixel;
    private String videoPath;
    private Handler progressHandler = new Handler();
    /**
     * Each run checks the playback position and, through updateProgress, posts itself again with
     * no delay until the right edge is reached.
     */
    private Runnable progressTicker = () -> updateProgress();
    /**
     * Absolute start and end of the selected range in video milliseconds, used for seeking and for
     * export.
     */
    private long leftProgressPos, rightProgressPos;
    /**
     * Pixels of visible strip per millisecond of the selected window, used to place the red
     * marker.
     */
    private float pixelsPerMs;
    private ValueAnimator progressAnimator;
    private final RangeSeekBarView.OnRangeChangeListener rangeChangeListener =
            new RangeSeekBarView.OnRangeChangeListener() {
                @Override
                public void onRangeChanged(RangeSeekBarView rangeSeekBarView, long minValue, long maxValue,
                                           int action, boolean isMin,
                                           RangeSeekBarView.Thumb pressedThumb) {
                    Log.d(logTag, "-----minValue----->>>>>>" + minValue);
                    Log.d(logTag, "-----maxValue----->>>>>>" + maxValue);
                    // Example: minValue 2000 with scrollOffsetMs 5000 gives leftProgressPos 7000.
                    leftProgressPos = minValue + scrollOffsetMs;
                    currentPos = leftProgressPos;
                    rightProgressPos = maxValue + scrollOffsetMs;
                    Log.d(logTag, "-----mLeftProgressPos----->>>>>>" + leftProgressPos);
                    Log.d(logTag, "-----mRightProgressPos----->>>>>>" + rightProgressPos);
                    Log.d(logTag, "-----action----->>>>>>" + action);
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            pendingResume = false;
                            break;
                        case MotionEvent.ACTION_UP:
                            // After a drag paused playback, this restarts it, and the following
                            // seek moves it to the new left edge.
                            togglePlayback();
                            pendingResume = false;
                            seekVideoTo(leftProgressPos);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // While the thumb moves, playback stays paused and the frame follows
                            // the left edge, so the user sees where the range starts.
                            pausePlayback();
                            pendingResume = true;
                            seekVideoTo(leftProgressPos);
                            break;
                        default:
                            break;

                    }
                    // The bar shows absolute times, not window-relative ones.
                    seekBarView.setStartEndTime(leftProgressPos, rightProgressPos);
                }
            };

    @BindView(R.id.video_loader)
    ZVideoView mVideoView;
    @BindView(R.id.video_frames_recyclerView)
    RecyclerView mVideoThumbRecyclerView;
    @BindView(R.id.seekBarLayout)
    LinearLayout mSeekBarLayout;
    @BindView(R.id.positionIcon)
    ImageView mRedProgressIcon;
    @BindView(R.id.video_shoot_tip)
    TextView mVideoShootTipTv;
    @BindView(R.id.ijk_complete)
    RelativeLayout mComplete;
    @BindView(R.id.ijk_back)
    RelativeLayout mBack;
    @BindView(R.id.layout_surface_view)
    RelativeLayout mVideoLayout;

    /**
     * 添加滚动监听
     */
    private final RecyclerView.OnScrollListener thumbScrollListener =
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    Log.d("ltnq", "newState = " + newState);

                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            // Resumes only if a scroll or drag paused playback and the player is
                            // not already running.
                            if (pendingResume && !mVideoView.isPlaying()) {
                                togglePlayback();
                            }
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            // A fling pauses playback until the strip settles.
                            if (pendingResume && mVideoView.isPlaying()) {
                                pausePlayback();
                            }
                            break;
                        default:
                            break;

                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Cleared on every event and set again below only when the strip has moved to
                    // a position other than its start.
                    pendingResume = false;
                    int currentScrollOffset = computeScrollOffset();
                    // Small moves return before lastScrollOffset is updated, so they are measured
                    // against the last accepted offset.
                    if (Math.abs(lastScrollOffset - currentScrollOffset) < scrollThreshold) {
                        isUserScrolling = false;
                        return;
                    }
                    isUserScrolling = true;

                    // An offset of minus the start padding means the first thumbnail sits at the
                    // padding edge, that is, time zero.
                    if (currentScrollOffset == -VideoExporter.THUMB_START_PADDING) {
                        scrollOffsetMs = 0L;
                    } else {
                        pendingResume = true;
                        // Example: timePerPixel 10 with currentScrollOffset 300 pixels past the
                        // padding gives 3000 ms.
                        scrollOffsetMs = (long) (timePerPixel * (VideoExporter.THUMB_START_PADDING + currentScrollOffset));
                        leftProgressPos = seekBarView.getSelectedMinValue() + scrollOffsetMs;
                        rightProgressPos = seekBarView.getSelectedMaxValue() + scrollOffsetMs;
                        Log.d("ltnq", "onScrolled >>>> mLeftProgressPos = " + leftProgressPos);

                        currentPos = leftProgressPos;
                        // The marker is hidden while scrolling; animateRedProgress shows it again
                        // when playback restarts.
                        mRedProgressIcon.setVisibility(View.GONE);
                        seekVideoTo(leftProgressPos);
                        seekBarView.setStartEndTime(leftProgressPos, rightProgressPos);
                        seekBarView.invalidate();
                    }

                    lastScrollOffset = currentScrollOffset;
                }
            };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_share;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        FileUtils.createFolder(LocalFolders.ROOT + "VideoShare/", "VideoShare");

        Intent intent = getIntent();
        // The same extra is kept both as a path string, tested when exporting, and as the Uri the
        // player and exporter read.
        videoPath = intent.getStringExtra("arg_key_file_browse_url");
        videoUri = Uri.parse(intent.getStringExtra("arg_key_file_browse_url"));

        // Must run before setCallback below, since it creates exporter.
        initVideo();

        mVideoThumbRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        thumbAdapter = new ThumbnailAdapter(mContext);

        mVideoThumbRecyclerView.setAdapter(thumbAdapter);
        mVideoThumbRecyclerView.addOnScrollListener(thumbScrollListener);

        exporter.setCallback(new VideoExporter.Callback() {
            @Override
            public void onExported(String path) {
                // Posts an event on the default RxBus before the exported file is offered to the
                // system share sheet.
                RxBus.getDefault().post(10008, 6);
                new Share2.Builder(VideoShareActivity.this).setContentType("video/*")
                        .setShareFileUri(FileUriUtils.getUriForFile(mContext, new File(path)))
                        .setTitle(getResources().getString(R.string.settings_video_settings))//标题
                        .build()
                        .shareBySystem();
            }

            @Override
            public void onCancel() {
                // Stops the running FFmpeg command when export is cancelled.
                RxFFmpegInvoke.getInstance().exit();
            }

            @Override
            public void onError(String message) {
                ToastUtil.show(message);
            }
        });
        initVideoListener();
    }

    @OnClick({R.id.ijk_back, R.id.ijk_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ijk_back:
                finish();
                break;
            case R.id.ijk_complete:
                // Playback and marker are stopped before export starts.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    stopProgressAnimation();
                }
                // The output folder depends on whether the source path contains "Movie".
                if (videoPath.contains("Movie")) {
                    exporter.export(true, LocalFolders.ROOT + "Movie/", leftProgressPos, rightProgressPos);
                } else {
                    exporter.export(true, LocalFolders.ROOT + "Ro/", leftProgressPos, rightProgressPos);
                }
                break;
            default:
                break;
        }
    }

    private void initVideoListener() {

        mVideoView.setOnPreparedListener((player) -> {
            // 适应宽
            player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            adjustVideoLayout(player);
            // Starts playback once layout, seek bar and thumbnails have been set up.
            togglePlayback();

        });
    }

    public void initVideo() {
        mVideoView.setVideoURI(videoUri);
        mVideoView.requestFocus();
        exporter = new VideoExporter.Builder(this).setVideoUri(videoUri).build();
        mVideoShootTipTv.setText(String.format(this.mContext.getResources().getString(R.string.video_shoot_tip), 10));
    }

    private void togglePlayback() {
        // The position is read before toggling, so startProgressAnimation starts the marker from
        // where playback is.
        currentPos = mVideoView.getCurrentPosition();
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            stopProgressAnimation();
        } else {
            mVideoView.start();
            startProgressAnimation();
        }
    }

    private void stopProgressAnimation() {
        mRedProgressIcon.clearAnimation();
        // The ticker can outlive a finished animator, so it is removed either way.
        progressHandler.removeCallbacks(progressTicker);
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
    }

    private void startProgressAnimation() {
        // Stops first so only one animator and one ticker ever run.
        stopProgressAnimation();
        animateRedProgress();
        progressHandler.post(progressTicker);
    }

    private void updateProgress() {
        long position = mVideoView.getCurrentPosition();
        // Once the right edge is reached, currentPos rewinds to the left edge and pausePlayback
        // seeks there and pauses.
        if (position >= rightProgressPos) {
            currentPos = leftProgressPos;
            stopProgressAnimation();
            pausePlayback();
        } else {
            progressHandler.post(progressTicker);
        }
    }

    public void pausePlayback() {
        // Does nothing when already paused, so no seek happens then.
        if (mVideoView.isPlaying()) {
            seekVideoTo(leftProgressPos);
            mVideoView.pause();
            mRedProgressIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 移动红标刷
     */
    private void animateRedProgress() {
        if (mRedProgressIcon.getVisibility() == View.GONE) {
            mRedProgressIcon.setVisibility(View.VISIBLE);
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRedProgressIcon.getLayoutParams();

        // Marker x is padding plus window-relative time times pixelsPerMs. Example: pixelsPerMs
        // 0.1, currentPos 7000, scrollOffsetMs 5000 gives padding plus 200.
        int start = (int) (VideoExporter.THUMB_START_PADDING + (currentPos - scrollOffsetMs) * pixelsPerMs);
        int end = (int) (VideoExporter.THUMB_START_PADDING + (rightProgressPos - scrollOffsetMs) * pixelsPerMs);
        // Duration equals the milliseconds left in the range, so the marker moves at playback
        // speed.
        progressAnimator = ValueAnimator.ofInt(start, end).setDuration((rightProgressPos - scrollOffsetMs) - (currentPos - scrollOffsetMs));
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(animation -> {
            params.leftMargin = (int) animation.getAnimatedValue();
            mRedProgressIcon.setLayoutParams(params);
        });
        progressAnimator.start();
    }

    private void adjustVideoLayout(MediaPlayer mp) {
        ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
        int videoWidth = mp.getVideoWidth();
        int videoHeight = mp.getVideoHeight();
        int windowWidth = mVideoLayout.getWidth();
        int windowHeight = mVideoLayout.getHeight();
        // Portrait videos fill the container; others keep their aspect ratio at full width, e.g.
        // 1920x1080 in a 1080-wide container gets height 607.
        if (videoHeight > videoWidth) {
            lp.width = windowWidth;
            lp.height = windowHeight;
        } else {
            lp.width = windowWidth;
            float ratio = videoHeight;
            ratio /= videoWidth;
            lp.height = (int) (lp.width * ratio);
        }
        mVideoView.setLayoutParams(lp);

        videoDuration = mVideoView.getDuration();

        // Both branches seek to currentPos; the flag is only cleared.
        if (!shouldSeekOnPrepare()) {
            seekVideoTo(currentPos);
        } else {
            setSeekOnPrepare(false);
            seekVideoTo(currentPos);
        }
        initSeekBar();
        LogUtil.d("ltnq mThumbsTotalCount", "-------------->>>" + thumbsTotalCount);
        // Thumbnails load only while the adapter is empty, so a later prepare adds none twice.
        if (thumbAdapter.getCount() == 0) {
            loadThumbnails(thumbsTotalCount, videoDuration);
        }
    }

    @SuppressLint("CheckResult")
    private void loadThumbnails(int numberOfFrames, long interval) {
        exporter.extractFrames(numberOfFrames, 0L, interval, (bitmap, index) -> {
            // Frames that fail to decode come back null and are skipped.
            if (bitmap != null) {
                thumbAdapter.addThumbnail(bitmap);
            }
        });
    }

    /**
     * 初始化SeekBar
     */
    private void initSeekBar() {
        // Runs once; later prepares keep the existing bar and scales.
        if (seekBarView != null) return;
        leftProgressPos = 0;
        int thumbnailWidthMax;
        // up to 10 s: ten thumbnails over the full strip; longer videos scale the thumbnail count
        if (videoDuration <= 10000L) {
            thumbsTotalCount = 10;
            thumbnailWidthMax = thumbStripWidth;
            rightProgressPos = videoDuration;
        } else {
            // Example: 25000 ms gives 25 thumbnails over 2.5 strip widths, with the window fixed
            // at the first 10000 ms.
            thumbsTotalCount = (int) (videoDuration * 1f / 10000f * 10f);
            // Integer division happens first, so the width is rounded down per tenth of the strip.
            thumbnailWidthMax = thumbStripWidth / 10 * thumbsTotalCount;
            rightProgressPos = 10000L;

        }
        mVideoThumbRecyclerView.addItemDecoration(new ThumbItemDecoration(VideoExporter.THUMB_START_PADDING, thumbsTotalCount));

        seekBarView = new RangeSeekBarView(mContext, leftProgressPos, rightProgressPos);
        seekBarView.setSelectedMinValue(leftProgressPos);
        seekBarView.setSelectedMaxValue(rightProgressPos);
        seekBarView.setStartEndTime(leftProgressPos, rightProgressPos);
        seekBarView.setMinShootTime(3000L);
        seekBarView.setNotifyWhileDragging(true);
        seekBarView.setOnRangeSeekBarChangeListener(rangeChangeListener);
        mSeekBarLayout.addView(seekBarView);
        // Example: 25000 ms over a 2500-pixel strip gives 10 ms per pixel.
        timePerPixel = videoDuration * 1.0f / thumbnailWidthMax * 1.0f;
        // Scale of the visible strip against the selected window, e.g. 1000 pixels over 10000 ms
        // gives 0.1.
        pixelsPerMs = thumbStripWidth * 1.0f / (rightProgressPos - leftProgressPos);
    }

    private int computeScrollOffset() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mVideoThumbRecyclerView.getLayoutManager();
        assert linearLayoutManager != null;
        int position = linearLayoutManager.findFirstVisibleItemPosition();
        View firstView = linearLayoutManager.findViewByPosition(position);
        assert firstView != null;
        // Counts every item as the width of the first visible one. Example: item 3, width 100,
        // left -40 gives 340.
        return position * firstView.getWidth() - firstView.getLeft();
    }

    private boolean shouldSeekOnPrepare() {
        return seekOnPrepare;
    }

    public void setSeekOnPrepare(boolean seekOnPrepare) {
        this.seekOnPrepare = seekOnPrepare;
    }

    private void seekVideoTo(long pos) {
        // The player takes an int position, so the long is narrowed.
        mVideoView.seekTo((int) pos);
        Log.d("ltnq", "seekTo = " + pos);
    }


    @Override
    protected void onDestroy() {
        // The self-reposting ticker and the marker animator would otherwise outlive the screen.
        stopProgressAnimation();
        super.onDestroy();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Black status bar with light icons, with content kept out of the system bar area.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.black)
                .init();
    }
}
