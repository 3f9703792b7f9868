/*
 * Feeds one touch stream to a ScaleGestureDetector and a GestureDetector. Pinches multiply a
 * running scale kept within 1..4 and apply the same factor to a shared Matrix. Drags translate
 * that matrix only while zoomed, and a double tap returns to FIT_CENTER. The matrix is taken over
 * from the view's current image matrix the first time a gesture needs it, so zooming starts from
 * what is on screen.
 */
package cn.com.jalnenor.azdome.ui.widgets.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Image view that zooms with two fingers (1x to 4x), pans while zoomed, resets on double tap and
 * reports single taps to setOnMyClickListener.
 */
public class ScaleImageView extends AppCompatImageView {

    private final Matrix matrix = new Matrix();
    /**
     * Cumulative zoom relative to the fitted image; 1 means not zoomed and turns off both panning
     * and parent interception.
     */
    private float scale = 1f;
    private OnMyClickListener clickListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the requested total zoom, then turns it back into a step factor: at scale
                // 3.5 with a detector factor of 1.5, 5.25 is clamped to 4, so factor is 4/3.5 ≈
                // 1.143 and scale becomes exactly 4.
                float factor = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                zoom().postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onClick(ScaleImageView.this);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Leaving the MATRIX scale type makes the next zoom() reseed the matrix from the
                // fitted image, dropping the old pan and zoom.
                scale = 1f;
                setScaleType(ScaleType.FIT_CENTER);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    // The scroll distances run opposite to the finger's movement, hence the
                    // negation to move the image with the finger.
                    zoom().postTranslate(-dx, -dy);
                    setImageMatrix(matrix);
                }
                // At 1x the drag is left unconsumed by this detector.
                return scale > 1f;
            }
        });
    }

    /** Switches to matrix scaling, starting from what the view shows now. */
    private Matrix zoom() {
        if (getScaleType() != ScaleType.MATRIX) {
            // Copying the image matrix before switching scale type keeps the first zoom from
            // jumping.
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        return matrix;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, so a pinch and a tap can be recognised from the same
        // stream.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (scale > 1f) {
            // While zoomed, stops an enclosing scrolling parent such as a pager from taking drags
            // meant for panning.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Always consuming keeps the whole gesture, from down to up, coming to this view.
        return true;
    }

    public void setOnMyClickListener(OnMyClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnMyClickListener {
        void onClick(android.view.View view);
    }
}
