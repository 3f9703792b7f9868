/*
 * Gson target for a Nova reply whose Value is a number. Only Value is mapped; the Cmd and Status
 * keys are not kept.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

/**
 * Nova reply carrying a number, e.g. 3024 card state: {"Cmd":"3024","Status":0,"Value":1}.
 */
public class CamCmdBean {

    private int Value;

    public int getValue() {
        return Value;
    }
}
