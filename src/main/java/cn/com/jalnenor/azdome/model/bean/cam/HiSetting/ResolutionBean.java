/*
 * Wraps one selectable option value, its selected flag and a display label derived from that
 * value. The label is computed once in the constructor: known value keys map to string resources
 * through the held context, and anything else is shown as is. The boolean-only constructor leaves
 * the value, the label and the context null.
 */
package cn.com.jalnenor.azdome.model.bean.cam.HiSetting;

import android.content.Context;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.global.DashCamApplication;

public class ResolutionBean {
    private String resolution;
    private boolean isSelected = false;
    private String resolutionText;
    private Context context;

    /**
     * resolution must be non-null because initText switches on it. context must be non-null
     * whenever resolution is a known key, since initText then calls getString on it.
     */
    public ResolutionBean(Context context, String resolution, boolean isSelected) {
        this.context = context;
        this.resolution = resolution;
        this.isSelected = isSelected;
        initText(resolution);
    }

    /**
     * Same as the first constructor, except that the context comes from
     * DashCamApplication.getAppContext().
     */
    public ResolutionBean(String resolution, boolean isSelected) {
        this.context = DashCamApplication.getAppContext();
        this.resolution = resolution;
        this.isSelected = isSelected;
        initText(resolution);
    }

    public ResolutionBean(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Uses the same key-to-resource mapping as HiSettingBean.initText, but without its null check:
     * a null text throws NullPointerException in the switch. For example, "1/2S" gives the
     * half-second string and "720P" stays "720P".
     */
    private void initText(String text) {
        switch (text) {
            case "MUTE":
                resolutionText = context.getString(R.string.settings_audio_mute);
                break;
            case "LOW":
                resolutionText = context.getString(R.string.settings_audio_low);
                break;
            case "MIDDLE":
                resolutionText = context.getString(R.string.settings_audio_mid);
                break;
            case "HIGH":
                resolutionText = context.getString(R.string.settings_audio_high);
                break;
            case "OFF":
                resolutionText = context.getString(R.string.settings_off);
                break;
            case "1/5S":
                resolutionText = context.getString(R.string.settings_second_0_2);
                break;
            case "1/2S":
                resolutionText = context.getString(R.string.settings_second_0_5);
                break;
            case "1S":
                resolutionText = context.getString(R.string.settings_second_1);
                break;
            case "1MIN":
                resolutionText = context.getString(R.string.settings_minute_1);
                break;
            case "3MIN":
                resolutionText = context.getString(R.string.settings_minute_3);
                break;
            case "5MIN":
                resolutionText = context.getString(R.string.settings_minute_5);
                break;
            case "3MINS":
                resolutionText = context.getString(R.string.settings_minute_3);
                break;
            case "5MINS":
                resolutionText = context.getString(R.string.settings_minute_5);
                break;
            default:
                resolutionText = text;
                break;
        }
    }


    public String getResolution() {
        return resolution;
    }

    /**
     * Changes only the raw value; resolutionText is not recomputed, so the label still shows the
     * old value.
     */
    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getResolutionText() {
        return resolutionText;
    }


    @Override
    public String toString() {
        return "ResolutionBean{" +
                "resolution='" + resolution + '\'' +
                ", isSelected=" + isSelected +
                ", resolutionText='" + resolutionText + '\'' +
                '}';
    }
}
