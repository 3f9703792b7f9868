/*
 * Gson target for the Nova command result or notification. Cmd stays text because the reply quotes
 * it, while Status is read as a number.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

/**
 * Nova command result or notification: {"Cmd":"2001","Status":0}.
 */
public class CamListCmdBean {

    private String Cmd;
    private int Status;

    public String getCmd() {
        return Cmd;
    }

    public int getStatus() {
        return Status;
    }
}
