/*
 * Collects popup options in a builder, and in ListPopup's constructor builds the whole dialog in
 * code: a rounded white column with an optional title and a ListView whose rows are restyled on
 * every bind. Options are read once, when asCenterList runs, so setters must come first; later
 * changes to the builder do not reach a popup already built. Row clicks close the dialog and
 * report the pick, and PopupCallback is attached to the dialog's show and dismiss listeners.
 */
package cn.com.jalnenor.ui.xpopup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Builder of a centred single-choice list popup: setPopupCallback, setDismissOnTouchOutside (default
 * true), setWidth and setMaxHeight in px, then one of the asCenterList forms, which returns the popup
 * to show. The checked row is highlighted; picking a row dismisses the popup and reports it.
 */
public class ListPopupBuilder {
    /**
     * Highlight colour for the titled form, which takes no colour argument.
     */
    private static final int DEFAULT_CHECKED_COLOR = 0xFF2196F3;
    private final Context context;
    private PopupCallback callback;
    /**
     * Width in px; 0 or less lets the window wrap its content.
     */
    private int width;
    /**
     * Cap on the list height in px; 0 or less leaves the list uncapped.
     */
    private int maxHeight;
    private boolean dismissOnTouchOutside = true;

    public ListPopupBuilder(Context context) {
        this.context = context;
    }

    public ListPopupBuilder setPopupCallback(PopupCallback callback) {
        this.callback = callback;
        return this;
    }

    public ListPopupBuilder setDismissOnTouchOutside(boolean dismissOnTouchOutside) {
        this.dismissOnTouchOutside = dismissOnTouchOutside;
        return this;
    }

    public ListPopupBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public ListPopupBuilder setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public ListPopup asCenterList(String[] items, int checkedIndex, int checkedColorRes, OnSelectListener listener) {
        // Resolves the colour resource at once; this form has no title and no icons.
        return new ListPopup(this, null, items, null, checkedIndex, context.getResources().getColor(checkedColorRes), listener);
    }

    public ListPopup asCenterList(String title, String[] items, int[] iconIds, int checkedIndex, OnSelectListener listener) {
        return new ListPopup(this, title, items, iconIds, checkedIndex, DEFAULT_CHECKED_COLOR, listener);
    }

    public static class ListPopup extends Dialog {

        ListPopup(ListPopupBuilder builder, String title, String[] items, int[] iconIds, int checkedIndex, int checkedColor, OnSelectListener listener) {
            super(builder.context);
            Context context = builder.context;
            // Sizes are given in dp and converted with the screen density; for example, 16 dp is
            // 48 px at density 3.
            float dp = context.getResources().getDisplayMetrics().density;
            int pad = (int) (16 * dp);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(10 * dp);
            root.setBackground(bg);
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(17);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setGravity(Gravity.CENTER);
                titleView.setPadding(pad, pad, pad, pad / 2);
                root.addView(titleView);
            }
            int maxHeight = builder.maxHeight;
            ListView list = new ListView(context) {
                @Override
                protected void onMeasure(int widthSpec, int heightSpec) {
                    // AT_MOST makes the list no taller than maxHeight, scrolling past it, while a
                    // short list can still be smaller; e.g. with 600 a three-row list keeps its
                    // own height.
                    super.onMeasure(widthSpec, maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightSpec);
                }
            };
            list.setDivider(null);
            list.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return items.length;
                }

                @Override
                public Object getItem(int position) {
                    return items[position];
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Recycled rows arrive as convertView, so every property is set again on each
                    // bind; otherwise a reused row could keep the checked colour, the bold face or
                    // another row's icon.
                    TextView row = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
                    row.setText(items[position]);
                    row.setTextSize(16);
                    row.setGravity(Gravity.CENTER);
                    row.setPadding(pad, pad * 3 / 4, pad, pad * 3 / 4);
                    // A checkedIndex outside 0..items.length-1, such as -1, highlights no row.
                    boolean checked = position == checkedIndex;
                    row.setTextColor(checked ? checkedColor : 0xFF333333);
                    row.setTypeface(checked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                    // When iconIds is given it needs an entry for every row; 0 clears the left
                    // drawable.
                    row.setCompoundDrawablesWithIntrinsicBounds(iconIds != null ? iconIds[position] : 0, 0, 0, 0);
                    return row;
                }
            });
            list.setOnItemClickListener((parent, view, position, id) -> {
                // The popup closes on every pick, so one tap is the whole interaction.
                dismiss();
                if (listener != null) {
                    listener.onSelect(position, items[position]);
                }
            });
            root.addView(list);

            // Android requires window features to be requested before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(root);
            Window window = getWindow();
            if (window != null) {
                // The transparent window background leaves only the rounded drawable visible,
                // without the default dialog frame.
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setGravity(Gravity.CENTER);
                window.setLayout(builder.width > 0 ? builder.width : WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
            }
            // Outside touches cancel, and so dismiss, the dialog only when this is enabled.
            setCanceledOnTouchOutside(builder.dismissOnTouchOutside);
            PopupCallback callback = builder.callback;
            if (callback != null) {
                // These listeners are attached only when a callback was set before asCenterList; a
                // show or dismiss listener the caller sets later on the popup replaces them.
                setOnShowListener(d -> callback.onShow());
                setOnDismissListener(d -> callback.onDismiss());
            }
        }
    }
}
