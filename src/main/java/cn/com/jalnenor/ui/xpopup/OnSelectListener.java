/*
 * Being a one-method interface, it can be given as a lambda.
 */
package cn.com.jalnenor.ui.xpopup;

/** Select listener of a list popup: the chosen position and its text. */
public interface OnSelectListener {
    void onSelect(int position, String text);
}
