/*
 * Changes the password of the camera's Wi-Fi access point. The user types the new key into
 * ssid_edit_renew, which shows a live length counter, while ssid_edit_pass shows the current SSID
 * and cannot be edited. After the confirm dialog the key is sent as Net.WIFI_AP.CryptoKey. Only if
 * that request succeeds does restartWifi set the device type to AP and reset the network, then
 * open MainActivity and finish. A failure at either step shows the same failure toast and keeps
 * this screen open.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.setting;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.api.ResultCallback;
import cn.com.jalnenor.azdome.api.CamClient;
import cn.com.jalnenor.azdome.global.DashCamApplication;
import cn.com.jalnenor.azdome.ui.activity.MainActivity;
import cn.com.jalnenor.azdome.ui.widgets.ConfirmDialog;
import cn.com.library.base.activity.BaseCompatActivity;
import cn.com.library.util.ToastUtil;

import com.blankj.utilcode.util.KeyboardUtils;
import com.gyf.barlibrary.ImmersionBar;

public class MstarSSIDActivity extends BaseCompatActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ssid_toast_text)
    TextView ssid_toast_text;
    @BindView(R.id.ssid_text_renew)
    TextView ssid_text_renew;
    @BindView(R.id.ssid_text_pass)
    TextView ssid_text_pass;
    @BindView(R.id.ssid_edit_renew)
    EditText ssid_edit_renew;
    @BindView(R.id.ssid_edit_pass)
    EditText ssid_edit_pass;
    @BindView(R.id.tvComplete)
    TextView tvComplete;


    /**
     * Created in initView and used by both requests in this screen.
     */
    private CamClient settingsApi;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mstar_ssid;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        settingsApi = new CamClient();
    }

    @Override
    protected void initData() {
        super.initData();
        ssid_edit_renew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the typed length against a fixed 12, e.g. "9/12" after nine characters.
                int length = s.length();
                String lengthText = length + "/12";
                ssid_text_renew.setText(lengthText);
            }
        });

        ssid_toast_text.setText(getResources().getString(R.string.mstar_wifi_password_hint));
        // INVISIBLE rather than GONE keeps the label's space in the layout.
        ssid_text_pass.setVisibility(View.INVISIBLE);


        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // getSSID usually wraps the name in double quotes; every quote character is removed before
        // the name is shown.
        String ssid = wifiInfo.getSSID().replace("\"", "");
        String ssidLabel = getResources().getString(R.string.mstar_settings_restart_wifi_name) + ssid;
        ssid_edit_pass.setText(ssidLabel);

        // The SSID field is display only: it cannot take focus, cannot be long-pressed and opens
        // no keyboard.
        setEditEnabled(ssid_edit_pass, false);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            // Back is always consumed here, so it hides the keyboard before closing.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @OnClick({
            R.id.ssid_back,
            R.id.ssid_settings
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ssid_back:
                exitActivity();
                break;
            case R.id.ssid_settings:
                // The save button only opens the check and the dialog; nothing is sent until the
                // dialog's positive button is pressed.
                confirmPasswordChange();
                break;
        }
    }

    private void restartWifi() {
        // Runs only after the new key is accepted. It sets Net.Dev.1.Type to AP and then resets
        // Net.
        settingsApi.sendCommandAndReset("set", "Net.Dev.1.Type", "AP", "Net", "reset", new ResultCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                //重启后网络设置为AP模式
                startActivity(new Intent(MstarSSIDActivity.this, MainActivity.class));
                finish();
                ToastUtil.showToast(getResources().getString(R.string.dash_setting_toast));
            }

            @Override
            protected void onError(Throwable throwable) {
                toggleSoftInput(ssid_edit_renew, false);
                ToastUtil.showToastRes(R.string.mstar_settings_restart_format_fail);
            }
        });
    }


    private void confirmPasswordChange() {
        toggleSoftInput(ssid_edit_renew, false);
        // An empty entry or one shorter than 8 characters shows an error on the field and sends
        // nothing. For example, "abc123" (6) is rejected and "abcd1234" (8) goes on to the dialog.
        if (ssid_edit_renew.getText() == null || "".contentEquals(ssid_edit_renew.getText()) || ssid_edit_renew.getText().length() < 8) {
            ssid_edit_renew.setError(getResources().getString(R.string.hi_dash_setting_cannot_be_empty_));
        } else {
            ConfirmDialog dialog = ConfirmDialog.newInstance(this);
            dialog.showDialog(dialog, true, getResources().getString(R.string.dialog_activity_title), getResources().getString(R.string.mstar_wifi_change), new ConfirmDialog.ConfirmListener() {
                @Override
                public void onClick() {
                    // The negative button only closes the dialog; nothing is sent.
                    dialog.dismiss();
                }
            }, new ConfirmDialog.OnPositiveListener() {
                @Override
                public void onClick() {
                    dialog.dismiss();
                    // The text is read when the positive button is pressed, not when the dialog
                    // opened. The reset is chained from this request's success callback, so the
                    // network is only reset once the new key is stored.
                    settingsApi.sendCommand("set", "Net.WIFI_AP.CryptoKey", ssid_edit_renew.getText().toString(), new ResultCallback<String>() {
                        @Override
                        protected void onSuccess(String result) {
                            restartWifi();
                        }

                        @Override
                        protected void onError(Throwable throwable) {
                            toggleSoftInput(ssid_edit_renew, false);
                            ToastUtil.showToastRes(R.string.mstar_settings_restart_format_fail);
                        }
                    });
                }
            });
        }
    }


    /**
     * Hides the keyboard before finishing so it does not stay open over the previous screen.
     */
    private void exitActivity() {
        KeyboardUtils.hideSoftInput(this);
        finish();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // For the "Domestic" channel the title and complete texts turn white and the status-bar
        // text turns light. Other channels keep dark status-bar text.
        if (DashCamApplication.getChannel(this).equals("Domestic")) {
            tvTitle.setTextColor(getResources().getColor(R.color.white));
            tvComplete.setTextColor(getResources().getColor(R.color.white));
            ImmersionBar.with(this)
                    .statusBarDarkFont(false)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.ic_toolbar_)
                    .init();
        } else {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.ic_toolbar_)
                    .init();
        }
    }


    private void setEditEnabled(EditText edit, boolean enabled) {
        edit.setFocusable(enabled);
        edit.setFocusableInTouchMode(enabled);
        edit.setLongClickable(enabled);
        // TYPE_NULL stops the keyboard from opening, even if focus reaches the field another way.
        edit.setInputType(enabled ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_NULL);
    }


    private void toggleSoftInput(View view, boolean show) {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        if (show) {
            // SHOW_FORCED keeps the keyboard open until it is hidden explicitly; each caller in
            // this screen only hides it.
            inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }
}
