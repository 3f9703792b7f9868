/*
 * Lets the user type a Wi-Fi name and password and sends them to the camera through
 * CamClient.setWifiAccount while a loading dialog is shown. When the call returns, whether it
 * succeeded or failed, the dialog closes. A toast then tells the user the recorder will disconnect
 * and to switch networks, MainActivity opens, and this screen finishes. The back view just
 * finishes.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.api.CamClient;
import cn.com.jalnenor.azdome.api.ResultCallback;
import cn.com.jalnenor.azdome.ui.activity.MainActivity;
import cn.com.library.base.activity.BaseCompatActivity;
import cn.com.library.util.ToastUtil;
import cn.com.library.widgets.LoadingDialog;

import com.gyf.barlibrary.ImmersionBar;

public class ApActivity extends BaseCompatActivity {
    @BindView(R.id.et_login_wifi)
    EditText etRemotessid;
    @BindView(R.id.et_login_password)
    EditText etRemotepass;
    @BindView(R.id.btn_login_commit)
    Button btnRemoteAp;
    @BindView(R.id.ijk_back)
    RelativeLayout ijk_back;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_ap;
    }

    /**
     * Nothing to set up beyond the bound views; all the work starts from the commit click.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {


    }

    @SuppressLint("AutoDispose")
    @OnClick({R.id.btn_login_commit, R.id.ijk_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ijk_back:
                finish();
                break;

            case R.id.btn_login_commit:
                LoadingDialog.show(this, "设置中", false);
                // A new client is made on each tap. Both fields are read once, at the time of the
                // tap, with no check for empty text.
                CamClient client = new CamClient();
                client.setWifiAccount(etRemotessid.getText().toString(), etRemotepass.getText().toString(), new ResultCallback<String>() {
                    @Override
                    protected void onSuccess(String result) {
                        Log.d("ltnq", result);
                        LoadingDialog.dismiss();
                        ToastUtil.show("记录仪即将断开,请切换网络");
                        startActivity(new Intent(ApActivity.this, MainActivity.class));
                        // Finishing removes this screen, so going back from MainActivity does not
                        // return to it.
                        finish();
                    }

                    @Override
                    protected void onError(Throwable error) {
                        Log.d("ltnq", error.toString());
                        LoadingDialog.dismiss();
                        ToastUtil.show("记录仪即将断开,请切换网络");
                        startActivity(new Intent(ApActivity.this, MainActivity.class));
                        finish();
                    }
                });
                break;
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status bar text on the toolbar colour, with the content kept clear of system bars.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_toolbar)
                .init();
    }
}
