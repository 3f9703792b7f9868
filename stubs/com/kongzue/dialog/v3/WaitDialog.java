// Stand-in for Kongzue DialogV3: a modal "please wait" dialog (spinner and text). It takes the one
// slot it shares with TipDialog; the static dismiss() (from TipDialog) closes it.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class WaitDialog extends TipDialog {

    public static WaitDialog show(AppCompatActivity context, int messageResId) {
        return show(context, context.getString(messageResId));
    }

    public static WaitDialog show(AppCompatActivity context, String message) {
        dismiss();
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setPadding(pad, pad, pad, pad);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(pad, 0, 0, 0);
        box.addView(text);
        WaitDialog waitDialog = new WaitDialog();
        waitDialog.dialog = new Dialog(context);
        waitDialog.dialog.setContentView(box);
        waitDialog.dialog.setCancelable(false);
        waitDialog.dialog.show();
        current = waitDialog;
        return waitDialog;
    }
}
