package cn.com.jalnenor.ui.xpopup.b;

/** Popup lifecycle callback: a() after the popup shows, b() after it is dismissed. */
public interface h {
    void a();

    void b();
}
