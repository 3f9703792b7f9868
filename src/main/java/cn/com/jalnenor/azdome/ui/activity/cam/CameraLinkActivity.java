/*
 * Shows the connection steps in the shared info layout and turns its button into a shortcut to the
 * system Wi-Fi settings. The back view closes the page.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import android.content.Intent;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import cn.com.jalnenor.azdome.R;
import cn.com.library.base.activity.BaseCompatActivity;

import com.gyf.barlibrary.ImmersionBar;

/**
 * "How to connect" page: the steps for joining the camera's Wi-Fi and a button that opens the
 * phone's Wi-Fi settings.
 */
public class CameraLinkActivity extends BaseCompatActivity {

    @Override
    protected int getLayoutId() {
        // Reuses the shared camera info layout, and initView fills in this page's title, text and
        // button.
        return R.layout.activity_camera_info;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_info_title)).setText(R.string.label_how_to_connect);
        ((TextView) findViewById(R.id.tv_info_text)).setText(R.string.camera_link_steps);
        Button wifi = findViewById(R.id.btn_info);
        wifi.setText(R.string.label_wifi_settings);
        // The button is made visible in code, so it shows whatever its default visibility in the
        // layout is.
        wifi.setVisibility(Button.VISIBLE);
        // Opens the system Wi-Fi settings as a separate screen, and this page stays underneath it.
        wifi.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)));
        // The ijk_back view inside the info layout finishes this page.
        findViewById(R.id.ijk_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initImmersionBar() {
        // A dark status bar font over the toolbar color, and fitsSystemWindows keeps the content
        // below the status bar.
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true).statusBarColor(R.color.ic_toolbar_).init();
    }
}
