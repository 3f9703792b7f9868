/*
 * Gson target for one 3031 setting. Field names copy the JSON keys exactly.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import java.util.List;

/**
 * One setting of the 3031 menu: its command, title and option list.
 */
public class NovaCamSettingBean {

    private int Cmd;
    private String Name;
    /**
     * It is a list of option groups, each holding its own Option list.
     */
    private List<NovaCamSettingListBean> Menu;

    public int getCmd() {
        return Cmd;
    }

    public String getName() {
        return Name;
    }

    public List<NovaCamSettingListBean> getMenu() {
        return Menu;
    }
}
