/*
 * Gson target for the 3014 reply. The two lists are read together by position.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.getbean;

import java.util.List;

/**
 * Nova 3014 current values as parallel lists: {"Cmd":["2001","2002"],"Status":["1","0"]}.
 */
public class NovaCamGetBean {

    /**
     * Entry i here belongs with entry i of Status.
     */
    private List<String> Cmd;
    private List<String> Status;

    public List<String> getCmd() {
        return Cmd;
    }

    public List<String> getStatus() {
        return Status;
    }
}
