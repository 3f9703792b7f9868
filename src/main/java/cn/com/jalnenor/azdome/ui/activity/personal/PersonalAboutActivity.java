/*
 * Builds one text block for the About screen from the app name, the installed version name and,
 * when showCamera is true, the camera model and firmware. Subclasses change only showCamera. The
 * text is built once in initView and does not refresh later.
 */
package cn.com.jalnenor.azdome.ui.activity.personal;

import android.content.pm.PackageManager;
import android.widget.TextView;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.library.base.activity.BaseCompatActivity;

import com.gyf.barlibrary.ImmersionBar;

/**
 * About page: the app version, plus the camera model and firmware version when the boolean extra
 * "NovaAbout" is true (opened from camera settings).
 */
public class PersonalAboutActivity extends BaseCompatActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_info;
    }

    /**
     * The hook subclasses override. By default it reads the intent's "NovaAbout" extra, and a
     * missing extra counts as false.
     */
    protected boolean showCamera() {
        return getIntent().getBooleanExtra("NovaAbout", false);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_info_title)).setText(R.string.label_about);
        findViewById(R.id.ijk_back).setOnClickListener(v -> finish());
        String version;
        try {
            // Looks up this app's own package. If that fails, the version falls back to an empty
            // string so the rest of the text is still shown.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        // For example, version 2.1 gives the app name, a newline and then the about_version string
        // filled with "2.1".
        String text = getString(R.string.app_name) + "\n" + getString(R.string.about_version, version);
        if (showCamera()) {
            // String.valueOf accepts whatever types these static values have, and a null reference
            // shows as the text "null". Both values are read only at this moment.
            text += "\n" + getString(R.string.about_camera_model, String.valueOf(AppConstants.deviceModel))
                    + "\n" + getString(R.string.about_firmware, String.valueOf(AppConstants.CamSettings.softVersion));
        }
        ((TextView) findViewById(R.id.tv_info_text)).setText(text);
    }

    @Override
    protected void initImmersionBar() {
        // Uses dark status bar icons on the toolbar colour, and fitsSystemWindows keeps the
        // content below the status bar.
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true).statusBarColor(R.color.ic_toolbar_).init();
    }
}
