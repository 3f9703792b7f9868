/*
 * Overrides showCamera so the model and firmware lines appear no matter what the "NovaAbout" extra
 * says.
 */
package cn.com.jalnenor.azdome.ui.activity.personal;

/**
 * About page opened from the Hi camera settings: always shows the camera model and firmware.
 */
public class HiPersonalAboutActivity extends PersonalAboutActivity {

    @Override
    protected boolean showCamera() {
        return true;
    }
}
