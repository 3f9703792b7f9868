/*
 * The two methods are fed by the dialog's show and dismiss listeners in ListPopupBuilder.
 */
package cn.com.jalnenor.ui.xpopup;

/** Popup lifecycle callback: onShow() after the popup shows, onDismiss() after it is dismissed. */
public interface PopupCallback {
    void onShow();

    void onDismiss();
}
