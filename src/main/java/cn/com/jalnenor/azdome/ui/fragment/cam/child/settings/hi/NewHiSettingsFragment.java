/*
 * Builds the settings screen at run time from the camera's own menu. For each topic it adds a
 * title view, and for each item a row whose value text is either the raw value or On/Off. A tap
 * dispatches on the item's camera key. List and plate rows start a screen for a result and park
 * the row's value view in pending under the request code, and onActivityResult writes the returned
 * value back. Switch rows send the opposite value through the shared CamClient, and the row text
 * changes only on a Success reply. The client is cancelled when the fragment is destroyed.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.hi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.api.CamClient;
import cn.com.jalnenor.azdome.api.ResultCallback;
import cn.com.jalnenor.azdome.constant.AppConstants.CamSettings;
import cn.com.jalnenor.azdome.global.DashCamApplication;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiSettingBean;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiSettingListBean;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.NewHiLicensePlateActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.NewHiSGActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.HiSSIDActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.HiSettinglistActivity;
import cn.com.jalnenor.azdome.ui.activity.personal.HiPersonalAboutActivity;
import cn.com.library.base.fragment.BaseCompatFragment;
import cn.com.library.util.ToastUtil;

import com.kongzue.dialog.v3.MessageDialog;

import java.util.Arrays;
import java.util.List;

/**
 * Settings for Hi cameras without a dedicated fragment: one row per item of the camera's own menu
 * (DashCamApplication.hiSettingTopics, values from hiCurrentValues through HiSettingBean). Option
 * rows open HiSettinglistActivity, the plate row NewHiLicensePlateActivity; the returned value
 * replaces the row's value, in HiSettingBean's words. Switch rows (LDC, OSD, AUDIO, BOOTSOUND) show
 * On/Off and flip the value on tap.
 */
public class NewHiSettingsFragment extends BaseCompatFragment {

    /**
     * The list screens use request codes 24 to 30. Every code must differ, or one row's result
     * would land in another row's view.
     */
    private static final int REQUEST_PLATE = 23;
    /**
     * Item keys whose value is shown as On/Off. These must match the keys that call toggle in
     * open().
     */
    private static final List<String> SWITCHES = Arrays.asList("DistortionCorrection", "WaterMark", "Audio", "BootSound");
    /** Value view of the row whose screen is open, by request code. */
    private final SparseArray<TextView> pending = new SparseArray<>();
    /**
     * One client per fragment. It serves the toggles and the format, and is cancelled in
     * onDestroy.
     */
    private final CamClient client = new CamClient();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_hi_setting;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // Rows are rebuilt on each initView from the static topic list. An empty list leaves the
        // screen without rows.
        ViewGroup list = view.findViewById(R.id.ll_hi_settings);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (HiSettingListBean.MainTopicBean topic : DashCamApplication.hiSettingTopics) {
            // The header bean turns the topic name into a display title, and its id is passed down
            // to every item bean under it.
            HiSettingBean header = new HiSettingBean(topic.getName());
            TextView title = (TextView) inflater.inflate(R.layout.item_recycler_camera_title, list, false);
            title.setText(header.getSubTopic());
            list.addView(title);
            for (HiSettingListBean.ItemBean item : topic.getItems()) {
                HiSettingBean bean = new HiSettingBean(header.getId(), item.getItem(), item.getCmd(), item.getName(), item.getSwitch());
                View row = inflater.inflate(R.layout.item_cam_setting, list, false);
                ((TextView) row.findViewById(R.id.tv_name)).setText(bean.getName());
                TextView value = row.findViewById(R.id.tv_value);
                String shown = bean.getItem_title();
                // For switch keys, "1" or "ON" shows On and anything else, including null, shows
                // Off; for example Audio "0" shows Off. Other rows show the raw item title.
                value.setText(SWITCHES.contains(item.getName()) ? getString("1".equals(shown) || "ON".equals(shown) ? R.string.settings_on : R.string.settings_off) : shown);
                // Passes the camera key for dispatch, the translated name for screens that show
                // it, and the value view to update.
                row.setOnClickListener(v -> open(item.getName(), bean.getName(), value));
                list.addView(row);
            }
        }
    }

    /** name: the camera's item key; label: its translated name. */
    private void open(String name, String label, TextView value) {
        // Dispatches on the camera's untranslated key. Unknown keys fall to default and do
        // nothing.
        switch (name) {
            case "PlateNumber":
                Intent plate = new Intent(mContext, NewHiLicensePlateActivity.class);
                // The plate screen starts from whatever text the row currently shows.
                plate.putExtra("arg_key_hi_setting_value", value.getText().toString());
                startForResult(plate, REQUEST_PLATE, value);
                break;
            case "Resolution":
                // Each list key is paired with its own request code so its result returns to this
                // row.
                openList("resolution", 24, value);
                break;
            case "G-Sensor":
                openList("sensitivity", 25, value);
                break;
            case "VideoEncode":
                openList("videoactivtiy", 26, value);
                break;
            case "ScreenDormant":
                openList("sleepactivity", 27, value);
                break;
            case "ParkingMonitor":
                openList("monitoractivity", 28, value);
                break;
            case "LapseInterval":
                openList("reductionactivity", 29, value);
                break;
            case "LoopRecord":
                openList("durationactivity", 30, value);
                break;
            case "DistortionCorrection":
                // LDC and OSD are NORM_REC mode parameters, and LDC uses ON/OFF where the others
                // use 1/0. The flag is taken from toggle's return when the request is sent, not
                // from the camera's reply.
                CamSettings.ldcEnabled = toggle(value, "NORM_REC", "LDC", "ON", "OFF");
                break;
            case "WaterMark":
                CamSettings.osdEnabled = toggle(value, "NORM_REC", "OSD", "1", "0");
                break;
            case "Audio":
                // Audio and BootSound pass a null section, so toggle sends them as common
                // parameters.
                CamSettings.audioEnabled = toggle(value, null, "AUDIO", "1", "0");
                break;
            case "BootSound":
                CamSettings.bootSoundEnabled = toggle(value, null, "BOOTSOUND", "1", "0");
                break;
            case "StorageSpace":
                startActivity(new Intent(mContext, NewHiSGActivity.class).putExtra("NEW_HI_SG", label));
                break;
            case "Wifi":
                startActivity(new Intent(mContext, HiSSIDActivity.class).putExtra("arg_key_hi_setting", "ssidactivity"));
                break;
            case "About":
                startActivity(HiPersonalAboutActivity.class);
                break;
            case "Format SD":
                // The format only starts from the dialog's OK button.
                MessageDialog.show((AppCompatActivity) mActivity, getString(R.string.album_note), getString(R.string.hi_dash_setting_sd),
                        getString(R.string.cam_album_confirm), getString(R.string.cam_album_cancel)).setOnOkButtonClickListener((dialog, v) -> {
                    formatSd();
                    return false;
                });
                break;
            default:
                break;
        }
    }

    /**
     * Sends the opposite of the shown value (a mode parameter of section, or a common parameter when
     * section is null) and shows it once the camera answers Success. Returns the new on-state.
     */
    private boolean toggle(TextView value, String section, String key, String on, String off) {
        // If the row shows the localized On, send off; any other text sends on. For example, LDC
        // showing "On" sends "OFF".
        String next = getString(R.string.settings_on).equals(value.getText().toString()) ? off : on;
        ResultCallback<String> callback = new ResultCallback<String>() {
            @Override
            protected void onSuccess(String reply) {
                // The reply counts as success only if it contains "Success"; otherwise the row
                // keeps its old text and a toast appears.
                if (reply.contains("Success")) {
                    value.setText(next.equals(on) ? R.string.settings_on : R.string.settings_off);
                } else {
                    ToastUtil.show(R.string.dash_setting_error);
                }
            }

            @Override
            protected void onError(Throwable e) {
                ToastUtil.show(R.string.dash_setting_error);
            }
        };
        if (section == null) {
            client.setParam(key, next, callback);
        } else {
            client.setSectionValue(section, key, next, callback);
        }
        // Reports the requested state at send time, before the camera answers.
        return next.equals(on);
    }

    private void openList(String key, int requestCode, TextView value) {
        startForResult(new Intent(mContext, HiSettinglistActivity.class).putExtra("arg_key_hi_setting", key), requestCode, value);
    }

    /**
     * The view is stored before the screen starts so onActivityResult can find it by request code.
     */
    private void startForResult(Intent intent, int requestCode, TextView value) {
        pending.put(requestCode, value);
        startActivityForResult(intent, requestCode);
        // Slides the new screen in from the right; this must follow the start call to apply to it.
        mActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

    private void formatSd() {
        client.formatSd(new ResultCallback<String>() {
            @Override
            protected void onSuccess(String reply) {
                // A reply containing "Success" shows the format confirmation, and anything else
                // shows the error toast.
                ToastUtil.show(reply.contains("Success") ? R.string.mstar_settings_restart_format_confirm : R.string.dash_setting_error);
            }

            @Override
            protected void onError(Throwable e) {
                ToastUtil.show(R.string.dash_setting_error);
            }
        });
    }

    /** HiSettinglistActivity answers "value" (result code = request code), the plate screen "arg_key_hi_setting_result". */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TextView value = pending.get(requestCode);
        // RESULT_CANCELED is 0, so backing out changes nothing, and a missing intent or an unknown
        // request code is ignored too.
        if (value != null && data != null && resultCode != 0) {
            // Prefers the list screen's "value" extra, otherwise uses the plate result, and passes
            // the raw value through HiSettingBean.initText before showing it.
            value.setText(HiSettingBean.initText(data.hasExtra("value") ? data.getStringExtra("value") : data.getStringExtra("arg_key_hi_setting_result")));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy. The client's callbacks write into row views and show
        // toasts.
        client.cancel();
    }
}
