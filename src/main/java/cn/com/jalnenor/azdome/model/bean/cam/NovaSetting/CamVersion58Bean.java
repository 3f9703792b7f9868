/*
 * Gson target for the 3012 reply. Only the String key is read.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import com.google.gson.annotations.SerializedName;

/**
 * Nova 3012 firmware version: {"Cmd":"3012","Status":0,"String":"..."}.
 */
public class CamVersion58Bean {

    /**
     * Gson matches names case-sensitively, so this maps the capitalized key onto the lowercase
     * field.
     */
    @SerializedName("String")
    private String string;

    public String getString() {
        return string;
    }
}
