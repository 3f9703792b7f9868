/*
 * A mutable holder for the Hi camera Wi-Fi settings. All three values are kept as text.
 */
package cn.com.jalnenor.azdome.model.bean.hi;

/**
 * Hi camera Wi-Fi name, password and channel.
 */
public class HiWifiInfo {

    private String wifissid;
    private String wifiPassword;
    /**
     * The channel is stored as text, e.g. "6", not as a number.
     */
    private String wifichannel;

    public String getWifissid() {
        return wifissid;
    }

    public void setWifissid(String wifissid) {
        this.wifissid = wifissid;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    public void setWifichannel(String wifichannel) {
        this.wifichannel = wifichannel;
    }
}
