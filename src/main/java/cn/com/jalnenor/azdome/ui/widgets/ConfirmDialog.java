/*
 * Builds a title-and-message alert with a confirm button and, when a cancel action is given, a
 * cancel button, then shows it at once. Every public form converts its arguments into two
 * Runnables and ends in open(), so they differ only in whether titles come as resource ids or
 * strings, and in listener types. The dialog passed as the first argument is not read; each call
 * configures and shows this instance. Buttons are set before show(), and init() changes the
 * confirm text only after show() has run.
 */
package cn.com.jalnenor.azdome.ui.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * Title + message dialog with a confirm button and, for the two-action forms, a cancel button.
 * Each form takes the dialog itself first (callers pass the instance they created). A button runs
 * its action and closes the dialog. Lambdas go to the Runnable forms; the listener interfaces hold
 * only default methods, so their implementations may override either name.
 */
public class ConfirmDialog extends AlertDialog {

    protected ConfirmDialog(Context context) {
        super(context);
    }

    /**
     * create, newInstance and getInstance are interchangeable; each returns a new dialog bound to
     * the given context.
     */
    public static ConfirmDialog create(Activity activity) {
        return new ConfirmDialog(activity);
    }

    public static ConfirmDialog newInstance(Activity activity) {
        return new ConfirmDialog(activity);
    }

    public static ConfirmDialog getInstance(Context context) {
        return new ConfirmDialog(context);
    }

    /** One button, which runs action. */
    public void show(ConfirmDialog dialog, boolean cancelable, int titleRes, int msgRes, Runnable action) {
        open(cancelable, text(titleRes), text(msgRes), null, action);
    }

    public void showConfirm(ConfirmDialog dialog, boolean cancelable, int titleRes, int msgRes, Runnable action) {
        open(cancelable, text(titleRes), text(msgRes), null, action);
    }

    public void showConfirm(ConfirmDialog dialog, boolean cancelable, int titleRes, int msgRes, Runnable cancel, Runnable confirm) {
        open(cancelable, text(titleRes), text(msgRes), cancel, confirm);
    }

    public void showDialog(ConfirmDialog dialog, boolean cancelable, String title, String message, Runnable action) {
        open(cancelable, title, message, null, action);
    }

    public void showDialog(ConfirmDialog dialog, boolean cancelable, String title, String message, Runnable cancel, Runnable confirm) {
        open(cancelable, title, message, cancel, confirm);
    }

    public void showDialog(ConfirmDialog dialog, boolean cancelable, String title, String message, ConfirmListener cancel, OnPositiveListener confirm) {
        // The listener objects are adapted to Runnables through their run() defaults, which call
        // both callback names.
        open(cancelable, title, message, () -> cancel.run(), () -> confirm.run());
    }

    /** confirmTextRes 0 keeps the default confirm text. */
    public void init(ConfirmDialog dialog, boolean cancelable, int titleRes, int msgRes, int confirmTextRes, ConfirmListener cancel, Runnable confirm) {
        // open() has already called show(), and AlertDialog creates its buttons only when shown;
        // reading BUTTON_POSITIVE before this point would find no button to relabel.
        open(cancelable, text(titleRes), text(msgRes), () -> cancel.run(), confirm);
        if (confirmTextRes != 0) {
            getButton(BUTTON_POSITIVE).setText(confirmTextRes);
        }
    }

    public void initNotice(ConfirmDialog dialog, boolean cancelable, int titleRes, int msgRes, Runnable action) {
        open(cancelable, text(titleRes), text(msgRes), null, action);
    }

    /**
     * A null cancel leaves out the negative button, giving the one-button forms; confirm is always
     * wired, so every form needs a non-null confirm action.
     */
    private void open(boolean cancelable, CharSequence title, CharSequence message, Runnable cancel, Runnable confirm) {
        setCancelable(cancelable);
        setTitle(title);
        setMessage(message);
        if (cancel != null) {
            // The dialog closes itself after the click; the action only adds its own work.
            setButton(BUTTON_NEGATIVE, getContext().getString(android.R.string.cancel), (d, which) -> cancel.run());
        }
        setButton(BUTTON_POSITIVE, getContext().getString(android.R.string.ok), (d, which) -> confirm.run());
        show();
    }

    private CharSequence text(int res) {
        // Resource id 0 maps to null, so the title or message is left empty instead of looked up.
        return res == 0 ? null : getContext().getText(res);
    }

    /** The cancel-side action; implementations override onConfirm() or onClick(). */
    public interface ConfirmListener {
        default void onConfirm() {
        }

        default void onClick() {
        }

        /**
         * Calls both names in turn, so an implementation that overrides just one of them runs
         * once, and the other stays a no-op.
         */
        default void run() {
            onConfirm();
            onClick();
        }
    }

    /** The confirm-side action; implementations override onPositiveClick() or onClick(). */
    public interface OnPositiveListener {
        default void onPositiveClick() {
        }

        default void onClick() {
        }

        /**
         * Same pattern as ConfirmListener.run(): onPositiveClick() first, then onClick().
         */
        default void run() {
            onPositiveClick();
            onClick();
        }
    }
}
