/*
 * Builds a tab as a FrameLayout holding one centred TextView whose top compound drawable is the
 * icon; the text follows the frame's selected state, which BottomBar sets.
 */
package cn.com.jalnenor.azdome.ui.widgets.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One tab of the BottomBar: an icon above its title; the selected tab is drawn selected.
 */
@SuppressLint("ViewConstructor")
public class BottomBarTab extends FrameLayout {

    public BottomBarTab(Context context, int iconRes, String title) {
        super(context);
        TextView text = new TextView(context);
        text.setText(title);
        text.setGravity(Gravity.CENTER);
        text.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        // Without this the TextView keeps its own state and ignores setSelected on the frame.
        text.setDuplicateParentStateEnabled(true);
        // A state list uses the first entry that fits, and the empty set fits every state, so it
        // must come after the selected entry: selected text is white, other text is 0xFF90A4AE.
        text.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{Color.WHITE, 0xFF90A4AE}));
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
