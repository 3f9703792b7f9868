/*
 * Gson target for the Hi current-values reply. Field names copy the JSON keys exactly, capitals
 * included, because no SerializedName is given and Gson matches by field name.
 */
package cn.com.jalnenor.azdome.model.bean.cam.HiSetting;

import java.util.List;

/**
 * Hi reply with the current value of every menu item: {"CurrentValues":[{"Cmd":1027,"Id":"2160P30"}]}.
 */
public class HiGetSettingBean {

    /**
     * It is null if the reply has no CurrentValues key.
     */
    private List<CurrentValuesBean> CurrentValues;

    public List<CurrentValuesBean> getCurrentValues() {
        return CurrentValues;
    }

    public static class CurrentValuesBean {
        /**
         * The numeric command that this current value belongs to.
         */
        private int Cmd;
        /** Current value text, e.g. HIGH or 1MIN. */
        private String Id;

        public int getCmd() {
            return Cmd;
        }

        public String getId() {
            return Id;
        }
    }
}
