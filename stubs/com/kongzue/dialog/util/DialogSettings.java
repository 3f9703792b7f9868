// Stand-in for Kongzue DialogV3: global dialog settings. The style is kept; these dialogs are the
// platform's AlertDialog in every style.
package com.kongzue.dialog.util;

public class DialogSettings {

    public enum STYLE {
        STYLE_MATERIAL, STYLE_IOS
    }

    public static STYLE style = STYLE.STYLE_MATERIAL;
}
