/*
 * Reuses HiSSIDActivity's behaviour unchanged and only recolours the status bar: light icons on
 * the domestic red.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.HiSSIDActivity;

import com.gyf.barlibrary.ImmersionBar;

/**
 * HiSSIDActivity in the domestic colours.
 */
public class DomesticHiSSIDActivity extends HiSSIDActivity {

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(false).fitsSystemWindows(true)
                .statusBarColor(R.color.domestic_main_red).init();
    }
}
