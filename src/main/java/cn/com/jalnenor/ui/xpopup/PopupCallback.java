package cn.com.jalnenor.ui.xpopup;

/** Popup lifecycle callback: a() after the popup shows, b() after it is dismissed. */
public interface PopupCallback {
    void a();

    void b();
}
