/*
 * On open, initView sets the title from the intent and asks the camera for its SD status. The
 * reply is parsed into a sorted map, and its sdstatus value is stored in AppConstants.sdStatus and
 * mapped to one of three texts. A failed request shows the connection error instead, and onDestroy
 * cancels the client.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.hi;

import android.widget.TextView;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.api.CamClient;
import cn.com.jalnenor.azdome.api.ResultCallback;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.util.ResponseParser;
import cn.com.library.base.activity.BaseCompatActivity;

import com.gyf.barlibrary.ImmersionBar;

import java.util.Map;
import java.util.TreeMap;

/**
 * Hi storage page (title from the "NEW_HI_SG" extra): reads getsdstatus and shows the card state
 * ("0" none, "1" ready, "2"-"4" needs formatting).
 */
public class NewHiSGActivity extends BaseCompatActivity {

    private final CamClient client = new CamClient();
    private TextView tvStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_info;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_info_title)).setText(getIntent().getStringExtra("NEW_HI_SG"));
        tvStatus = findViewById(R.id.tv_info_text);
        findViewById(R.id.ijk_back).setOnClickListener(v -> finish());
        client.getSdStatus(new ResultCallback<String>() {
            @Override
            protected void onSuccess(String reply) {
                Map<String, String> values = new TreeMap<>();
                ResponseParser.parseToMap(reply, values);
                // Stored in the app-wide field as well as shown.
                AppConstants.sdStatus = values.get("sdstatus");
                String status = String.valueOf(AppConstants.sdStatus);
                // Only "0" and "1" have their own text; "2" to "4", any other value, and a reply
                // without sdstatus (which String.valueOf turns into "null") all show the
                // formatting note.
                tvStatus.setText("0".equals(status) ? R.string.not_inserted_sd
                        : "1".equals(status) ? R.string.storage_sd_ready : R.string.note_f_tf_card);
            }

            @Override
            protected void onError(Throwable e) {
                tvStatus.setText(R.string.wifi_connect_error);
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
