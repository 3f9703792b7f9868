/*
 * A plain text view with no behavior beyond AppCompatTextView, giving the layout a named type to
 * inflate.
 */
package cn.com.jalnenor.azdome.test;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The register screen's "send code" label.
 */
public class CountdownView extends AppCompatTextView {

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
