// Stand-in for android-gif-drawable: an ImageView that reads the GifView attributes (through the
// library's R in src/main/java) and otherwise shows whatever drawable it is given.
package pl.droidsonroids.gif;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    private boolean freezesAnimation;
    private int loopCount;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GifView);
        // Both values are stored but never applied to any drawable, unlike the library's view.
        freezesAnimation = a.getBoolean(R.styleable.GifView_freezesAnimation, false);
        loopCount = a.getInt(R.styleable.GifView_loopCount, 0);
        a.recycle();
    }
}
