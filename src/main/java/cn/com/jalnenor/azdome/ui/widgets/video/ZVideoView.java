/*
 * Subclasses VideoView without changing its behaviour; the two constructors let it be created in
 * code or inflated from XML, which uses the AttributeSet form.
 */
package cn.com.jalnenor.azdome.ui.widgets.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The trim screen's video view; a plain VideoView that can be declared in layouts.
 */
public class ZVideoView extends VideoView {

    public ZVideoView(Context context) {
        super(context);
    }

    public ZVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
