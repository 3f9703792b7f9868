/*
 * Gson target for a Nova reply whose Value comes as text. The caller parses it when a number is
 * needed.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

/**
 * Nova numeric reply as text, e.g. 3017 free space or 2016 seconds: {"Cmd":"3017","Status":0,"Value":"123"}.
 */
public class NovaCamSDBean {

    private String Value;

    public String getValue() {
        return Value;
    }
}
