/*
 * A row built from a 3031 setting: its command, title and option list, ready for a list screen.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.getbean;

import java.util.List;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingItemBean;

/**
 * A row of the Nova settings list: command, title and its options.
 */
public class NovaCamGetItem {

    /**
     * This number is sent back as cmd when one of the options is chosen.
     */
    private int cmd;
    private String name;
    private int optionCount;
    private List<NovaCamSettingItemBean> options;

    /**
     * It keeps the options list reference it is given, so later changes to that list show up in
     * the row.
     */
    public NovaCamGetItem(int cmd, String name, int optionCount, List<NovaCamSettingItemBean> options) {
        this.cmd = cmd;
        this.name = name;
        this.optionCount = optionCount;
        this.options = options;
    }

    public int getCmd() {
        return cmd;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the same list instance that the constructor received.
     */
    public List<NovaCamSettingItemBean> getOptions() {
        return options;
    }
}
