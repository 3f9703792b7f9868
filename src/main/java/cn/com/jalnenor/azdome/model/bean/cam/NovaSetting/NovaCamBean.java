/*
 * Gson target for the 3031 menu. Each Item is one setting, with its command, title and nested
 * option lists.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import java.util.List;

/**
 * Nova 3031 menu: {"Item":[{"Cmd":2002,"Name":"...","Menu":[{"Option":[{"Index":"0","Id":"..."}]}]}]}.
 */
public class NovaCamBean {

    private List<NovaCamSettingBean> Item;

    public List<NovaCamSettingBean> getItem() {
        return Item;
    }
}
