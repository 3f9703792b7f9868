/*
 * Edits one short text value for the camera and sends it under the key "CAR_NUM" through
 * CamClient.setParameter. initView seeds settingValue from the launching intent, adds a
 * punctuation filter to the input, and keeps a live "n/10" counter whose color flags text over 10
 * characters. onViewClicked checks the text and starts the save, and only a reply containing
 * "Success" replaces settingValue. Every exit goes through returnResult, which hands settingValue
 * to the caller and finishes: the save, the toolbar back button and the hardware back key.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.hi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.api.ResultCallback;
import cn.com.jalnenor.azdome.api.CamClient;
import cn.com.library.base.activity.BaseCompatActivity;
import cn.com.library.util.ToastUtil;

import com.blankj.utilcode.util.KeyboardUtils;
import com.gyf.barlibrary.ImmersionBar;

import java.util.regex.Pattern;

public class HiLicensePlateActivity extends BaseCompatActivity {


    @BindView(R.id.ijk_settings)
    RelativeLayout mComplete;
    @BindView(R.id.ijk_back)
    RelativeLayout mBack;
    @BindView(R.id.input_edit)
    EditText input_edit;
    @BindView(R.id.edit_text)
    TextView edit_text;



    /**
     * Value handed back to the caller on every exit. It changes only after the camera confirms a
     * save, so leaving without saving returns what the screen was opened with.
     */
    private String settingValue = "null";

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra yields null when the launching intent lacks this extra, so
            // settingValue can be null here rather than the text "null".
            settingValue = intent.getStringExtra("arg_key_hi_setting_value");
        }

        // Rejects a whole inserted chunk if it holds any character from the class below. Returning
        // "" drops the insertion and returning null keeps it unchanged, so typing or pasting
        // "AB#12" inserts nothing while "AB12" goes through.
        InputFilter filter = (src, start, end, dst, dstart, dend) -> {
            // 只允许字母、数字和汉字
            String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？_-]";//如果不包含在括号内的，需要加转义符号

            Pattern pattern = Pattern.compile(speChat);
            java.util.regex.Matcher matcher = pattern.matcher(src.toString());
            if (matcher.find())
                return "";
            return null;

        };
        // setFilters replaces the filter array, so no length filter is active and the field can
        // hold more than 10 characters. The counter color and the save check handle that case.
        input_edit.setFilters(new InputFilter[] { filter });
        // Shows "0/10" before the first edit, since the watcher only runs after the text changes.
        edit_text.setText(0+"/"+10);
        input_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recomputes the counter from the full text after each change. At 11 characters it
                // reads "11/10" and switches to the ic_editt_bar color; at 10 or fewer it uses
                // ic_bg_view.
                edit_text.setText(editable.length()+"/"+10);
                if ( editable.length() > 10 ){
                    edit_text.setTextColor(getResources().getColor(R.color.ic_editt_bar));
                } else {
                    edit_text.setTextColor(getResources().getColor(R.color.ic_bg_view));
                }

            }
        });

    }



    @OnClick({R.id.ijk_settings, R.id.ijk_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ijk_settings:
                // An empty field ends the click here, before the keyboard is hidden or any request
                // is sent.
                if (TextUtils.isEmpty(input_edit.getText()))
                    return;

                KeyboardUtils.hideSoftInput(this);
                // Ten characters is the upper bound accepted for sending. Longer text puts an
                // error on the field and nothing is sent.
                if (input_edit.getText().length() <= 10){
                    new CamClient().setParameter("CAR_NUM",
                            input_edit.getText().toString(), new ResultCallback<String>() {
                                @Override
                                protected void onSuccess(String response) {
                                    // The reply is matched by substring. "Success" stores the
                                    // text, returns it and closes the screen, and "5555" only
                                    // shows a device message. Any other reply leaves the screen
                                    // open with no feedback.
                                    if (response.contains("Success")) {
                                        settingValue = input_edit.getText().toString();
                                        returnResult(settingValue);
                                        ToastUtil.show(getResources().getString(R.string.dash_setting_toast));
                                    }else if (response.contains("5555")){
                                        ToastUtil.show(getResources().getString(R.string.connect_device_does));
                                    }
                                }

                                @Override
                                protected void onFailure(Throwable e) {
                                    // Transport failures show the exception text and leave the
                                    // screen open so the user can retry.
                                    ToastUtil.show(e.toString());
                                }
                            });

                } else {
                    input_edit.setError(getResources().getString(R.string.hi_dash_setting_caveat));
                }

                break;
            case R.id.ijk_back:
                // Leaving by the toolbar returns the last confirmed value, not whatever is typed
                // in the field.
                returnResult(settingValue);
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnResult(settingValue);
            // returnResult has already finished the activity, so the back key skips
            // super.onKeyDown here.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Result code 1 equals Activity.RESULT_FIRST_USER, and the caller reads the value under
     * "arg_key_hi_setting_result". finish() runs here, so each call to this method ends the
     * screen.
     */
    private void returnResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("arg_key_hi_setting_result", result);
        setResult(1, intent);
        finish();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        ImmersionBar
                .with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_toolbar_)
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_d_hi_car;
    }
}
