// Stand-in for Kongzue DialogV3: a short tip (icon and text by type) that closes itself after 1.5 s.
// Tip and wait dialogs share one slot: showing one closes the other, and dismiss() closes either.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

public class TipDialog extends BaseDialog {

    protected static TipDialog current;

    public enum TYPE {
        WARNING, SUCCESS, ERROR
    }

    public static TipDialog show(AppCompatActivity context, String message, TYPE type) {
        dismiss();
        TipDialog tipDialog = new TipDialog();
        tipDialog.dialog = new AlertDialog.Builder(context)
                .setIcon(type == TYPE.SUCCESS ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert)
                .setTitle(message)
                .show();
        tipDialog.dialog.getWindow().getDecorView().postDelayed(tipDialog::doDismiss, 1500);
        current = tipDialog;
        return tipDialog;
    }

    public static void dismiss() {
        if (current != null) {
            current.doDismiss();
            current = null;
        }
    }
}
