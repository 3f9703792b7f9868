/*
 * save validates the two fields, then chains three commands: 3003 with the name, 3004 with the
 * password only if 3003 returned Status 0, and 3018 only if 3004 did. A refused or failed step
 * stops the chain with an error toast. Once 3018 is sent, the screen always ends on the home
 * screen.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.nova;

import android.content.Intent;
import android.widget.EditText;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.api.CamClient;
import cn.com.jalnenor.azdome.api.ResultCallback;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.ui.activity.MainActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;
import cn.com.library.base.activity.BaseCompatActivity;
import cn.com.library.util.ToastUtil;

import com.gyf.barlibrary.ImmersionBar;

/**
 * Nova camera Wi-Fi name and password: cmd 3003 (name), 3004 (password, at least 8 characters),
 * then 3018 makes the camera restart its Wi-Fi, so the app returns to the home screen.
 */
public class NovaWifiActivity extends BaseCompatActivity {

    private final CamClient client = new CamClient();
    private EditText etName;
    private EditText etPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_wifi;
    }

    @Override
    protected void initView() {
        etName = findViewById(R.id.et_wifi_name);
        etPassword = findViewById(R.id.et_wifi_password);
        etName.setText(AppConstants.wifiName);
        findViewById(R.id.ijk_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_wifi_save).setOnClickListener(v -> save());
    }

    private void save() {
        // Both values are trimmed before checking, so a name of only spaces counts as empty and
        // surrounding spaces are never sent.
        String ssid = etName.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (ssid.isEmpty()) {
            etName.setError(getString(R.string.hi_dash_setting_cannot_be_empty_));
        } else if (password.length() < 8) {
            etPassword.setError(getString(R.string.mstar_wifi_password_hint));
        } else {
            // The password is sent only after the name is accepted; if 3004 then fails, the new
            // name has already been sent.
            client.sendTextCmd(1, 3003, ssid, step(() -> client.sendTextCmd(1, 3004, password, step(this::restartWifi))));
        }
    }

    /** Runs next when the camera accepted the command (Status 0). */
    private ResultCallback<CamListCmdBean> step(Runnable next) {
        return new ResultCallback<CamListCmdBean>() {
            @Override
            protected void onSuccess(CamListCmdBean bean) {
                // Any Status other than 0 counts as a refusal and ends the chain.
                if (bean.getStatus() == 0) {
                    next.run();
                } else {
                    ToastUtil.show(R.string.dash_setting_error);
                }
            }

            @Override
            protected void onError(Throwable e) {
                ToastUtil.show(R.string.dash_setting_error);
            }
        };
    }

    /** The camera may drop the link before it answers, so both outcomes go home. */
    private void restartWifi() {
        client.novaCommand(1, 3018, new ResultCallback<CamCmdBean>() {
            @Override
            protected void onSuccess(CamCmdBean bean) {
                goHome();
            }

            @Override
            protected void onError(Throwable e) {
                goHome();
            }
        });
    }

    private void goHome() {
        ToastUtil.show(R.string.mstar_wifi_change);
        // AppConstants.isDomestic picks the home screen; CLEAR_TOP with SINGLE_TOP returns to an
        // existing instance of it and closes the screens above.
        startActivity(new Intent(this, AppConstants.isDomestic ? DomesticMainActivity.class : MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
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
