/*
 * Supplies the MStar pages to the base browser and exposes the tag of the visible tab. It exits by
 * telling the camera to leave playback, then opens the live view whether that command succeeds or
 * fails.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.mstar;

import android.support.v4.app.Fragment;

import cn.com.jalnenor.azdome.ui.activity.cam.CameraPhotosActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.MstarVideoActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveMStarActivity;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.mstartabs.MstarDashCameraFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.mstartabs.MstarDashEmerFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.mstartabs.MstarDashVideoFragment;

import java.util.Arrays;
import java.util.List;

/**
 * MStar camera file browser (photo, video, emergency tabs). Leaving exits playback and reopens the
 * live view.
 */
public class MstarCameraPhotosActivity extends CameraPhotosActivity {

    /**
     * Indexed by pager position, so its order must match createPages: 0 camera, 1 video, 2
     * emergency.
     */
    private static final String[] TAGS = {"CameraFragment", "VideoFragment", "EmergencyFragment"};

    @Override
    protected List<Fragment> createPages() {
        return Arrays.asList(MstarDashCameraFragment.newInstance(), MstarDashVideoFragment.newInstance(), MstarDashEmerFragment.newInstance());
    }

    /** Tag of the tab on screen; MstarPhotoAdapter picks the local download folder by it. */
    public String getFragmentTag() {
        // getCurrentItem is 0 to 2 here; a page added without a matching tag would make this index
        // throw.
        return TAGS[vpPhotos.getCurrentItem()];
    }

    @Override
    protected void exitToLive() {
        client.sendCommand("set", "Playback", "exit",
                then(() -> openLive(MstarVideoActivity.class, LiveMStarActivity.class, "rtsp://192.72.1.1/liveRTSP/v1")));
    }
}
