/*
 * Extends BaseIjkVideoActivity: initView routes five buttons to one click handler and hides the
 * record, mode and full-screen controls. Every onResume reloads the stream and asks the camera for
 * its recording state. A record toggle is followed by a fresh state read, so the inherited
 * recording flag follows the camera's reply instead of being flipped locally. That flag gates
 * leaveFor, which replaces this screen with the gallery or settings.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.api.ResultCallback;
import cn.com.jalnenor.azdome.ui.activity.cam.mstar.MstarCameraPhotosActivity;
import cn.com.library.util.ToastUtil;

/**
 * Live view for the MStar camera (non-domestic builds). Plays the RTSP stream given in
 * "arg_key_file_browse_url"; the snapshot button starts or stops recording, the capture button
 * takes a photo while recording. Gallery and settings open only while the camera is not recording.
 */
public class MstarVideoActivity extends BaseIjkVideoActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // All five share onViewClicked, which drops taps that isFastClick reports as too close
        // together.
        for (View view : new View[]{ijk_back, ijk_gallery, ijk_settings, ijk_snap_shot, ijk_img_capture}) {
            view.setOnClickListener(this::onViewClicked);
        }
        ijk_rel_record.setVisibility(View.GONE);
        rl_mode.setVisibility(View.GONE);
        ijk_horizontal.setVisibility(View.GONE); // no full screen here
        // Starts hidden until readRecordState, run from onResume, reports the real state.
        hideRecordingState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both run on every resume, so the stream and the recording indicator are refreshed after
        // any pause.
        reloadVideo();
        readRecordState();
    }

    private void onViewClicked(View view) {
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.ijk_back:
                exit();
                break;
            case R.id.ijk_gallery:
                openGallery();
                break;
            case R.id.ijk_settings:
                openSettings();
                break;
            case R.id.ijk_snap_shot:
                toggleRecording();
                break;
            case R.id.ijk_img_capture:
                capturePhoto();
                break;
        }
    }

    /** Reads Camera.Preview.MJPEG.status.*; "Recording" in the reply means the camera records. */
    private void readRecordState() {
        wifiClient.queryProperty("get", "Camera.Preview.MJPEG.status.*", new ResultCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                // A plain substring test: any reply without "Recording" counts as not recording.
                recording = s.contains("Recording");
                if (recording) {
                    showRecordingState();
                } else {
                    hideRecordingState();
                }
            }

            @Override
            protected void onError(Throwable t) {
                // On failure the recording flag keeps its previous value.
                ToastUtil.show(R.string.wifi_connect_error);
            }
        });
    }

    @Override
    protected void toggleRecording() {
        wifiClient.sendCommand("set", "Video", "record", new ResultCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                // An SD error skips the state read, so the indicator and flag stay as they were.
                if (s.contains("SD card error")) {
                    ToastUtil.show(R.string.live_no_tf);
                } else {
                    readRecordState();
                }
            }

            @Override
            protected void onError(Throwable t) {
                ToastUtil.show(R.string.dash_hi_setting_response);
            }
        });
    }

    @Override
    protected void capturePhoto() {
        wifiClient.sendCommand("set", "Video", "capture", new ResultCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                // "OK" is tested before the SD-card text; a reply with neither shows the failure
                // text.
                ToastUtil.show(s.contains("OK") ? R.string.live_captured : s.contains("SD card error") ? R.string.live_no_tf : R.string.live_capture_failed);
            }

            @Override
            protected void onError(Throwable t) {
                ToastUtil.show(R.string.live_capture_failed);
            }
        });
    }

    @Override
    protected void openGallery() {
        leaveFor(MstarCameraPhotosActivity.class);
    }

    @Override
    protected void openSettings() {
        leaveFor(CameraSettingsActivity.class);
    }

    private void leaveFor(Class<?> screen) {
        // Refuses while the flag is set; the flag is the one last written by readRecordState.
        if (recording) {
            ToastUtil.show(R.string.live_stop_video);
            return;
        }
        startActivity(screen);
        // This screen is finished rather than kept below the new one; the transition call follows
        // so the slide applies to this switch.
        finish();
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

    private void exit() {
        // Both the back button and the hardware back key come here, stopping the Wi-Fi monitor
        // before closing.
        stopWifiMonitorService();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            // Returning true consumes the key, so the default back handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // State -1 refreshes the view; states other than -1 and 3 are ignored.
        if (playState == -1) {
            video_view.refresh();
        } else if (playState == 3) {
            progress.setVisibility(View.GONE); // hideLoading would show the full-screen button again
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }
}
