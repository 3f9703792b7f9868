/*
 * Holds one row of the camera settings list: either a section header built from a topic string, or
 * a setting item with a localized name, a switch value and a current-value title. Names and titles
 * arrive as fixed English keys and are swapped for string resources through ResourceUtils or the
 * application context. When no case matches, the raw key is kept. The first item constructor reads
 * the shared static list DashCamApplication.hiCurrentValues, so that list must be filled before
 * such beans are built, or their titles stay null. Other code can also call the static initText to
 * localize a value key on its own.
 */
package cn.com.jalnenor.azdome.model.bean.cam.HiSetting;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.util.ResponseParser;
import cn.com.jalnenor.azdome.global.DashCamApplication;
import cn.com.library.util.ResourceUtils;

/**
 * Header rows set only id and SubTopic. Item rows set id, item, cmd, Name, Switch and Item_title,
 * and leave SubTopic null.
 */
public class HiSettingBean {

    private int id;//模板ID
    private String SubTopic;//副标题
    private int item;//菜单id，条目标识码
    /**
     * Command code that lookUpItemTitle compares against each entry of the shared current-values
     * list.
     */
    private int cmd;
    private String Name;//条目名字
    /**
     * Stored exactly as supplied; nothing here parses or translates it.
     */
    private String Switch;//条目开关
    /**
     * Filled by lookUpItemTitle in the first item constructor or passed in by the second one; it
     * stays null when no current-value entry matches.
     */
    private String Item_title;//条目标题

    /**
     * Item row whose title is found in the current-values list by cmd. name must be non-null,
     * because translateName switches on it and a switch on a null String throws
     * NullPointerException.
     */
    public HiSettingBean(int id, int item, int cmd, String name, String switchValue) {
        this.id = id;
        this.item = item;
        this.cmd = cmd;
        this.Switch = switchValue;
        translateName(name);
        // If no current-value entry carries this cmd, Item_title keeps its null default.
        lookUpItemTitle(cmd);
    }

    /**
     * Item row with a caller-supplied title. No lookup is done, so the shared list is not read,
     * and item_title is stored as given, without initText translation.
     */
    public HiSettingBean(int id, int item, int cmd, String name, String switchValue, String item_title) {
        this.id = id;
        this.item = item;
        this.cmd = cmd;
        this.Switch = switchValue;
        Item_title = item_title;
        translateName(name);
    }

    /**
     * Header row: initTopic sets only id and SubTopic, and item, cmd, Name, Switch and Item_title
     * stay at 0 or null.
     */
    public HiSettingBean(String topText) {
        initTopic(topText);
    }


    /**
     * Checks every current-value entry and sets the title from the id of each entry whose cmd
     * matches. There is no break, so if several entries share the cmd, the last one wins. A null
     * list throws NullPointerException in the for-each.
     */
    private void lookUpItemTitle(int cmd) {
        for (HiGetSettingBean.CurrentValuesBean bean : DashCamApplication.hiCurrentValues) {
            if (bean.getCmd() == cmd) {
                // For cmd 1027 the entry id is first run through ResponseParser.parseValue and
                // then localized; for any other cmd the id is localized as is. For example, an
                // entry with cmd 5 and id "OFF" gives the off string resource.
                if (bean.getCmd() == 1027) {
                    this.Item_title = initText(ResponseParser.parseValue(bean.getId()));
                } else {
                    this.Item_title = initText(bean.getId());
                }
            }
        }
    }

    /**
     * 顶部标题
     */
    private void initTopic(String topic) {
        // Four known topic keys map to fixed ids 0 to 3 and a localized header. Matching is exact
        // and case-sensitive, and a null topic throws NullPointerException.
        switch (topic) {
            case "Video":
                this.id = 0;
                this.SubTopic = ResourceUtils.getString(R.string.settings_video_settings);
                break;
            case "Voice":
                this.id = 1;
                this.SubTopic = ResourceUtils.getString(R.string.settings_audio_settings);
                break;
            case "Parking monitoring":
                this.id = 2;
                this.SubTopic = ResourceUtils.getString(R.string.hi_dash_setting_monitoring);
                break;
            case "Administration":
                this.id = 3;
                this.SubTopic = ResourceUtils.getString(R.string.hi_dash_setting_features);
                break;
            // Any other topic is shown verbatim, and id stays at its default 0, the same id that
            // "Video" gets.
            default:
                this.SubTopic = topic;
                break;
        }
    }

    /**
     * we get the item_names are in pure English from DC, so we need to translate
     * them into another language, if any happens.
     */
    private void translateName(String name) {
        // Keys must match exactly, including case and spaces: "Format SD" matches only with its
        // space, and "FormatSD" would fall through to the default.
        switch (name) {
            case "EdgSound":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_edgSound);
                break;
            case "SPEEDOSD":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_speedosd);
                break;
            case "BackRec":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_back_rec);
                break;
            case "TIMEOSD":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_time_osd);
                break;
            case "BITMAPOSD":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_bitmap_osd);
                break;
            case "GPSOSD":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_gps_osd);
                break;
            case "WorkMode":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_work_mode);
                break;
            case "Resolution":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_resolution);
                break;
            case "VideoEncode":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_video_encode);
                break;
            case "DistortionCorrection":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_distortion_correction);
                break;
            case "WDR":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_wdr);
                break;
            case "WaterMark":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_water_mark);
                break;
            case "LuminaireFrequency":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_luminaire_frequency);
                break;
            case "PictureInPicture":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_pic_in_pic);
                break;
            case "Audio":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_audio);
                break;
            case "Volume":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_volume);
                break;
            case "KeyTone":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_key_tone);
                break;
            case "BootSound":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_boot_sound);
                break;
            case "G-Sensor":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_g_sensor);
                break;
            case "ParkingMonitor":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_parking_monitor);
                break;
            case "MotionDetection":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_motion_detection);
                break;
            case "RecordType":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_record_type);
                break;
            case "LapseInterval":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_lapse_interval);
                break;
            case "LoopRecord":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_loop_record);
                break;
            case "UsbMode":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_usb_mode);
                break;
            case "SpeedUnit":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_speed_unit);
                break;
            case "ScreenDormant":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_screen_dormant);
                break;
            case "AutoPowerOff":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_auto_power_off);
                break;
            case "DateTimeSetting":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_date_time_setting);
                break;
            case "TimeZoneSetting":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_timezone_setting);
                break;
            case "Language":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_language);
                break;
            case "GpsInfo":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_gps_info);
                break;
            case "PlateNumber":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_plate_number);
                break;
            case "StorageSpace":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_storage_space);
                break;
            case "Format SD":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_format_sd);
                break;
            case "ResetSystem":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_reset_system);
                break;
            case "Wifi":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_wifi_settings);
                break;
            case "About":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_about);
                break;
            // Unknown keys are shown untranslated, so an item the mapping does not know still
            // appears under its raw English name.
            default:
                this.Name = name;
                break;
        }
    }

    public int getCmd() {
        return cmd;
    }

    /**
     * Does not rerun lookUpItemTitle, so Item_title keeps the value found for the old cmd.
     */
    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getId() {
        return id;
    }

    /**
     * Changes only the id; SubTopic is not updated to match it.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getSubTopic() {
        return SubTopic;
    }

    public void setSubTopic(String subTopic) {
        SubTopic = subTopic;
    }

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public String getName() {
        return Name;
    }

    /**
     * Stores the text as given and skips translateName.
     */
    public void setName(String name) {
        Name = name;
    }

    public String getSwitch() {
        return Switch;
    }

    public void setSwitch(String switchValue) {
        this.Switch = switchValue;
    }

    public String getItem_title() {
        return Item_title;
    }

    /**
     * Stores the title as given and skips initText.
     */
    public void setItem_title(String item_title) {
        Item_title = item_title;
    }

    @Override
    public String toString() {
        // Debug text listing all seven fields; null fields print as "null".
        return "HiSettingBean{" +
                "id=" + id +
                ", SubTopic='" + SubTopic + '\'' +
                ", item=" + item +
                ", cmd=" + cmd +
                ", Name='" + Name + '\'' +
                ", Switch='" + Switch + '\'' +
                ", Item_title='" + Item_title + '\'' +
                '}';
    }

    /**
     * Maps a camera value key to a localized label through the application context. Null gives
     * null, and any unmatched key comes back unchanged. For example, "2MIN" is returned as "2MIN",
     * while "3MIN" and "3MINS" both give the three-minute string.
     */
    public static String initText(String initName) {
        if (initName == null)
            return null;
        // name starts as the input, so the default branch can just break and the key is returned
        // untouched.
        String name = initName;
        switch (initName) {
            case "MUTE":
                name = DashCamApplication.getAppContext().getString(R.string.settings_audio_mute);
                break;
            case "LOW":
                name = DashCamApplication.getAppContext().getString(R.string.settings_audio_low);
                break;
            case "MIDDLE":
                name = DashCamApplication.getAppContext().getString(R.string.settings_audio_mid);
                break;
            case "HIGH":
                name = DashCamApplication.getAppContext().getString(R.string.settings_audio_high);
                break;
            case "OFF":
                name = DashCamApplication.getAppContext().getString(R.string.settings_off);
                break;
            case "1/5S":
                name = DashCamApplication.getAppContext().getString(R.string.settings_second_0_2);
                break;
            case "1/2S":
                name = DashCamApplication.getAppContext().getString(R.string.settings_second_0_5);
                break;
            case "1S":
                name = DashCamApplication.getAppContext().getString(R.string.settings_second_1);
                break;
            case "1MIN":
                name = DashCamApplication.getAppContext().getString(R.string.settings_minute_1);
                break;
            case "3MIN":
                name = DashCamApplication.getAppContext().getString(R.string.settings_minute_3);
                break;
            case "5MIN":
                name = DashCamApplication.getAppContext().getString(R.string.settings_minute_5);
                break;
            case "3MINS":
                name = DashCamApplication.getAppContext().getString(R.string.settings_minute_3);
                break;
            case "5MINS":
                name = DashCamApplication.getAppContext().getString(R.string.settings_minute_5);
                break;
            default:
                break;
        }
        return name;
    }
}
