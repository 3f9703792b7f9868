/*
 * Dialog-themed activity that builds a centred column in code: a fixed message and an OK button
 * that finishes the activity.
 */
package cn.com.jalnenor.azdome.ui.widgets;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.jalnenor.azdome.R;

/**
 * Dialog-themed screen shown over any app screen when the camera reports that it restarts; its
 * button closes it.
 */
public class DialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.dialog_activity_title);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16dp converted to pixels, e.g. density 2.0 gives 32px on each side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(this);
        message.setText(R.string.dialog_activity_start);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> finish());
        layout.addView(message);
        layout.addView(ok);
        setContentView(layout);
    }
}
