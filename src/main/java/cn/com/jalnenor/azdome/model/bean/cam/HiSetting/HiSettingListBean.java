/*
 * Gson target for the Hi settings menu. Each topic holds its rows, and every field is named
 * exactly like its JSON key so that Gson fills it without annotations. Keys that are missing leave
 * their fields null, or 0 for the int fields.
 */
package cn.com.jalnenor.azdome.model.bean.cam.HiSetting;

import java.util.List;

/**
 * Hi settings menu: topics ("Video", "Voice", "Parking monitoring", "Administration") with their
 * items, {"MainTopic":[{"Name":"Video","Items":[{"Item":1,"Cmd":1027,"Name":"Resolution","Switch":"0"}]}]}.
 */
public class HiSettingListBean {

    /**
     * Topics keep the order in which they appear in the reply.
     */
    private List<MainTopicBean> MainTopic;

    public List<MainTopicBean> getMainTopic() {
        return MainTopic;
    }

    public static class MainTopicBean {
        private String Name;
        private List<ItemBean> Items;

        public String getName() {
            return Name;
        }

        public List<ItemBean> getItems() {
            return Items;
        }
    }

    /** One menu row, in the shape HiSettingBean(id, item, cmd, name, switch) takes. */
    public static class ItemBean {
        private int Item;
        private int Cmd;
        private String Name;
        /**
         * The switch state stays as text, e.g. "0", and is not parsed here.
         */
        private String Switch;

        public int getItem() {
            return Item;
        }

        public int getCmd() {
            return Cmd;
        }

        public String getName() {
            return Name;
        }

        public String getSwitch() {
            return Switch;
        }
    }
}
