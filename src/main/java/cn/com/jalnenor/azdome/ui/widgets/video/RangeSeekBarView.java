/*
 * Draws a two-thumb range bar and turns drags into a selected [min, max] range in ms. Values map
 * linearly onto the view width between the thumbnail paddings. A touch picks the nearer thumb
 * within 24dp, moves of that thumb are clamped to the absolute range and to the minimum length,
 * and the listener gets down/up and, optionally, moves. The labels above the thumbs show
 * startTime/endTime from setStartEndTime, which are separate from the selected values.
 */
package cn.com.jalnenor.azdome.ui.widgets.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import cn.com.jalnenor.azdome.util.video.VideoExporter;

import java.util.Locale;

/**
 * Two-thumb range bar over the thumbnail strip. Values run from min to max (ms) across the strip
 * between its paddings; the selection is kept at least minShootTime long. The listener hears
 * ACTION_DOWN and ACTION_UP of a thumb drag, and ACTION_MOVE when notifyWhileDragging is set.
 */
@SuppressLint("ViewConstructor")
public class RangeSeekBarView extends View {

    public enum Thumb { MIN, MAX }

    private final long absoluteMin;
    private final long absoluteMax;
    private long selectedMin;
    private long selectedMax;
    /**
     * Minimum selection length (ms) enforced while dragging; it is 0 until setMinShootTime is
     * called.
     */
    private long minShootTime;
    private long startTime;
    private long endTime;
    private boolean notifyWhileDragging;
    private Thumb pressedThumb;
    private OnRangeChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public RangeSeekBarView(Context context, long min, long max) {
        super(context);
        absoluteMin = min;
        absoluteMax = max;
        selectedMin = min;
        selectedMax = max;
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the width offered and a fixed 64dp height, whatever the height spec asks for.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (64 * density));
    }

    private float toX(long value) {
        float pad = VideoExporter.THUMB_START_PADDING;
        // Linear map from value to x. With min 0 and max 10000, a value of 5000 lands at the
        // midpoint of the width between paddings. Math.max keeps a zero-length range from dividing
        // by zero.
        return pad + (getWidth() - 2 * pad) * (value - absoluteMin) / Math.max(1, absoluteMax - absoluteMin);
    }

    private long toValue(float x) {
        float pad = VideoExporter.THUMB_START_PADDING;
        // The ratio is clamped to [0,1], so a finger past either end gives exactly absoluteMin or
        // absoluteMax.
        float ratio = Math.min(1f, Math.max(0f, (x - pad) / Math.max(1f, getWidth() - 2 * pad)));
        return absoluteMin + (long) (ratio * (absoluteMax - absoluteMin));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = toX(selectedMin);
        float right = toX(selectedMax);
        // The top 16dp holds the time labels; the bar itself spans from there to the bottom.
        float top = 16 * density;
        float bottom = getHeight();
        paint.setColor(0x99000000);
        // The parts outside the selection are dimmed with translucent black.
        canvas.drawRect(0, top, left, bottom, paint);
        canvas.drawRect(right, top, getWidth(), bottom, paint);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * density);
        canvas.drawLine(left, top, right, top, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);
        // Each 6dp handle is drawn outside its edge: left of the min thumb and right of the max
        // thumb.
        canvas.drawRect(left - 6 * density, top, left, bottom, paint);
        canvas.drawRect(right, top, right + 6 * density, bottom, paint);
        canvas.drawText(seconds(startTime), left, top - 4 * density, paint);
        // The end label is right-aligned so it ends at the max thumb; the start label begins at
        // the min thumb.
        canvas.drawText(seconds(endTime), right - paint.measureText(seconds(endTime)), top - 4 * density, paint);
    }

    private static String seconds(long ms) {
        return String.format(Locale.ROOT, "%.1fs", ms / 1000f);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                float dMin = Math.abs(event.getX() - toX(selectedMin));
                float dMax = Math.abs(event.getX() - toX(selectedMax));
                // A touch more than 24dp from both thumbs is refused, so the gesture is not
                // tracked.
                if (Math.min(dMin, dMax) > 24 * density) {
                    return false;
                }
                // The nearer thumb wins; on a tie, e.g. both thumbs at the same x, MIN is taken.
                pressedThumb = dMin <= dMax ? Thumb.MIN : Thumb.MAX;
                notifyListener(action);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb == null) {
                    return false;
                }
                long value = toValue(event.getX());
                if (pressedThumb == Thumb.MIN) {
                    // Clamped between absoluteMin and selectedMax - minShootTime. For example, max
                    // 8000, minimum 3000 and a drag to 6000 give 5000. If that upper limit falls
                    // below absoluteMin, absoluteMin wins.
                    selectedMin = Math.max(absoluteMin, Math.min(value, selectedMax - minShootTime));
                } else {
                    // Mirror of the min case: a drag to 4000 with min 2000 and minimum 3000 gives
                    // 5000, capped at absoluteMax.
                    selectedMax = Math.min(absoluteMax, Math.max(value, selectedMin + minShootTime));
                }
                invalidate();
                if (notifyWhileDragging) {
                    notifyListener(action);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != null) {
                    // A cancelled gesture is reported as ACTION_UP, so the listener always sees
                    // the end of a drag that began with a reported ACTION_DOWN.
                    notifyListener(MotionEvent.ACTION_UP);
                    pressedThumb = null;
                }
                return true;
            default:
                return false;
        }
    }

    private void notifyListener(int action) {
        if (listener != null) {
            // isMin repeats whether pressedThumb is MIN.
            listener.onRangeChanged(this, selectedMin, selectedMax, action, pressedThumb == Thumb.MIN, pressedThumb);
        }
    }

    public long getSelectedMinValue() {
        return selectedMin;
    }

    public long getSelectedMaxValue() {
        return selectedMax;
    }

    /**
     * Taken as given; the minimum length and the bounds are enforced only while dragging.
     */
    public void setSelectedMinValue(long value) {
        selectedMin = value;
        invalidate();
    }

    public void setSelectedMaxValue(long value) {
        selectedMax = value;
        invalidate();
    }

    /** Times (ms) written above the two thumbs. */
    public void setStartEndTime(long start, long end) {
        startTime = start;
        endTime = end;
        invalidate();
    }

    /**
     * Read on each move, so a new value applies from the next drag step.
     */
    public void setMinShootTime(long minShootTime) {
        this.minShootTime = minShootTime;
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeChangeListener listener) {
        this.listener = listener;
    }

    public interface OnRangeChangeListener {
        void onRangeChanged(RangeSeekBarView view, long minValue, long maxValue, int action, boolean isMin, Thumb pressedThumb);
    }
}
