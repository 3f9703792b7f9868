/*
 * Keeps the base screen, title and select mode but replaces the pages and the exit. exitToLive
 * nests three camera calls, each wrapped by then, so each is sent only after the previous one
 * answers or fails, and openLive runs last even if all of them fail.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.hi;

import android.support.v4.app.Fragment;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.ui.activity.cam.CameraPhotosActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.HiVideoActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveHiActivity;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.hitabs.HiDashCameraFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.hitabs.HiDashVideoFragment;

import java.util.Arrays;
import java.util.List;

/**
 * Hi camera file browser (photo and video tabs). Leaving puts the camera back into NORM_REC, clears
 * APP_SET_PAGE (set to 1 by the live screen before opening this one), restarts recording and
 * reopens the live view.
 */
public class HiCameraPhotosActivity extends CameraPhotosActivity {

    @Override
    protected List<Fragment> createPages() {
        // Two pages, matching the first two entries of R.array.album_title.
        return Arrays.asList(HiDashCameraFragment.newInstance(), HiDashVideoFragment.newInstance());
    }

    @Override
    protected void exitToLive() {
        client.setWorkMode("NORM_REC", then(() -> client.setParam("APP_SET_PAGE", "0",
                then(() -> client.sendRecordCommand("start",
                        then(() -> openLive(HiVideoActivity.class, LiveHiActivity.class, AppConstants.BrowseConfig.browseUrl)))))));
    }
}
