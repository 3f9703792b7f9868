/*
 * Gson target for an event pushed by the Hi camera. It holds the event name and its single
 * argument, both as text.
 */
package cn.com.jalnenor.azdome.model.bean.hi;

/**
 * Hi event pushed by the camera: {"eventid":"STATEMNG_START","arg1":"1"}.
 */
public class HiSocketMessage {

    private String eventid;
    private String arg1;

    public String getEventid() {
        return eventid;
    }

    public String getArg1() {
        return arg1;
    }
}
