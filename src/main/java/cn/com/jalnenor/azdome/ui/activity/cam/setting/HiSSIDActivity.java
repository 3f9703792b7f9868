/*
 * initView fills both fields from the shared VideoMainPresenter.wifiInfo and hides the one not
 * being edited. save checks only the visible field and sends both values with setWifiAccount. When
 * the reply contains "Success", it writes them back into wifiInfo and closes. wifiInfo must be set
 * before this screen opens, because initView reads it directly.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.setting;

import android.view.View;
import android.widget.EditText;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.api.CamClient;
import cn.com.jalnenor.azdome.api.ResultCallback;
import cn.com.jalnenor.azdome.model.bean.hi.HiWifiInfo;
import cn.com.jalnenor.azdome.presenter.main.VideoMainPresenter;
import cn.com.library.base.activity.BaseCompatActivity;
import cn.com.library.util.ToastUtil;

import com.gyf.barlibrary.ImmersionBar;

/**
 * Edits the Hi camera's Wi-Fi name ("arg_key_hi_setting" = "ssidactivity") or password
 * ("passwordactivity", at least 8 characters). Saving sends setwifi with both values, the other one
 * unchanged from VideoMainPresenter.wifiInfo.
 */
public class HiSSIDActivity extends BaseCompatActivity {

    private final CamClient client = new CamClient();
    private EditText etName;
    private EditText etPassword;
    private boolean editPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_wifi;
    }

    @Override
    protected void initView() {
        etName = findViewById(R.id.et_wifi_name);
        etPassword = findViewById(R.id.et_wifi_password);
        // Any extra other than "passwordactivity", including none, means editing the name.
        editPassword = "passwordactivity".equals(getIntent().getStringExtra("arg_key_hi_setting"));
        HiWifiInfo info = VideoMainPresenter.wifiInfo;
        etName.setText(info.getWifissid());
        etPassword.setText(info.getWifiPassword());
        (editPassword ? etName : etPassword).setVisibility(View.GONE);
        findViewById(R.id.ijk_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_wifi_save).setOnClickListener(v -> save());
    }

    private void save() {
        String ssid = etName.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        // Only the shown field is checked: when editing the password, "abc1234" (7 characters)
        // fails; when editing the name, an empty or all-space name fails.
        if (editPassword ? password.length() < 8 : ssid.isEmpty()) {
            (editPassword ? etPassword : etName).setError(getString(editPassword
                    ? R.string.mstar_wifi_password_hint : R.string.hi_dash_setting_cannot_be_empty_));
            return;
        }
        client.setWifiAccount(ssid, password, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String reply) {
                // Success is a substring test; any other reply keeps the screen open with an error
                // toast.
                if (reply.contains("Success")) {
                    // Updated only after the camera accepts, so reopening the screen shows the new
                    // values.
                    VideoMainPresenter.wifiInfo.setWifissid(ssid);
                    VideoMainPresenter.wifiInfo.setWifiPassword(password);
                    ToastUtil.show(R.string.dash_setting_toast);
                    finish();
                } else {
                    ToastUtil.show(R.string.dash_setting_error);
                }
            }

            @Override
            protected void onError(Throwable e) {
                ToastUtil.show(R.string.dash_setting_error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        client.cancel();
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true).statusBarColor(R.color.ic_toolbar_).init();
    }
}
