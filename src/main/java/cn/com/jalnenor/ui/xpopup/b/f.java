package cn.com.jalnenor.ui.xpopup.b;

/** Select listener of a list popup: the chosen position and its text. */
public interface f {
    void a(int position, String text);
}
