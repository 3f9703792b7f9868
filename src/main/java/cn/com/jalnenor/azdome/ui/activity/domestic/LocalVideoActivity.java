/*
 * Fills in CameraPhotosActivity for the domestic local album: three pages, a select code, a title
 * and a 10009 subscription. Leaving the album just finishes this activity.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import android.support.v4.app.Fragment;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.ui.activity.cam.CameraPhotosActivity;
import cn.com.jalnenor.azdome.ui.fragment.album.child.domestic.LocalCameraFragment;
import cn.com.jalnenor.azdome.ui.fragment.album.child.domestic.LocalEmerFragment;
import cn.com.jalnenor.azdome.ui.fragment.album.child.domestic.LocalVideoFragment;
import cn.com.library.rxbus.RxSubscribe;

import java.util.Arrays;
import java.util.List;

/**
 * Domestic local album: photo, video and emergency tabs over the downloaded files. Select-mode
 * commands go out on RxBus 10008, counts (8888 enter, 9999 leave) come back on 10009.
 */
public class LocalVideoActivity extends CameraPhotosActivity {

    /**
     * A fresh fragment instance is created each time the pages are requested.
     */
    @Override
    protected List<Fragment> createPages() {
        return Arrays.asList(LocalCameraFragment.newInstance(), LocalVideoFragment.newInstance(), LocalEmerFragment.newInstance());
    }

    @Override
    protected int selectCode() {
        return 10008;
    }

    @Override
    protected int titleRes() {
        return R.string.label_local_album;
    }

    @RxSubscribe(code = 10009)
    @Override
    public void rxBusEvent(Integer code) {
        super.rxBusEvent(code);
    }

    /**
     * Leaving the album just closes this screen and goes back to whatever is under it.
     */
    @Override
    protected void exitToLive() {
        finish();
    }
}
