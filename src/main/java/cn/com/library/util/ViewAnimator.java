/*
 * Builds slide-and-fade animations for bars and overlays from one private routine that every
 * public method feeds with start and end offsets and alphas. Offsets are fractions of the view's
 * own height, so -1 is one height above its laid-out place and 1 is one height below. Callers
 * share the singleton, and the view's visibility is the only state changed. A hide sets GONE from
 * the animation's end callback, so it lands after the duration, not when the call returns.
 */
package cn.com.library.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * Show/hide animations for bars and overlays. A show leaves the view VISIBLE, a hide leaves it
 * GONE once the animation ends. The several names per animation are aliases used across the app.
 */
public class ViewAnimator {
    private static final ViewAnimator INSTANCE = new ViewAnimator();

    public static ViewAnimator getInstance() {
        return INSTANCE;
    }

    /** Slides by fromY/toY (fractions of the view's own height) while fading between fromA and toA. */
    private void run(View view, long duration, float fromY, float toY, float fromA, float toA, boolean show) {
        // The set shares one interpolator across its children, and the set's duration set below
        // applies to each of them.
        AnimationSet set = new AnimationSet(true);
        // Equal offsets add no translation, which turns fadeIn and fadeOut into a pure alpha
        // change.
        if (fromY != toY) {
            set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY));
        }
        set.addAnimation(new AlphaAnimation(fromA, toA));
        set.setDuration(duration);
        // Drops any animation still attached, so a quick show after a hide starts from this set.
        view.clearAnimation();
        if (!show && !view.isShown()) {
            // an undrawn view would never finish the animation
            view.setVisibility(View.GONE);
            return;
        }
        // Made visible before starting, so a show is drawn from its first frame; a hide starts
        // from a visible view and goes GONE at the end.
        view.setVisibility(View.VISIBLE);
        if (!show) {
            // Only a hide needs the listener; a show already left the view VISIBLE.
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        view.startAnimation(set);
    }

    // header bar: drops in from / rises out past its own top edge
    public void show(View view, long duration) {
        // Example: fromY -1 starts the bar one full height above its place and slides it to 0,
        // while alpha goes 0 to 1 over the same duration.
        run(view, duration, -1f, 0f, 0f, 1f, true);
    }

    public void hide(View view, long duration) {
        run(view, duration, 0f, -1f, 1f, 0f, false);
    }

    public void showView(View view, long duration) {
        show(view, duration);
    }

    public void animateShow(View view, long duration) {
        show(view, duration);
    }

    public void animateIn(View view, long duration) {
        show(view, duration);
    }

    public void expand(View view, long duration) {
        show(view, duration);
    }

    public void hideView(View view, long duration) {
        hide(view, duration);
    }

    public void animateHide(View view, long duration) {
        hide(view, duration);
    }

    public void animateOut(View view, long duration) {
        hide(view, duration);
    }

    public void collapse(View view, long duration) {
        hide(view, duration);
    }

    // centre view: fade only
    public void fadeIn(View view, long duration) {
        run(view, duration, 0f, 0f, 0f, 1f, true);
    }

    public void fadeOut(View view, long duration) {
        run(view, duration, 0f, 0f, 1f, 0f, false);
    }

    public void showSide(View view, long duration) {
        fadeIn(view, duration);
    }

    public void showSideView(View view, long duration) {
        fadeIn(view, duration);
    }

    public void hideSide(View view, long duration) {
        fadeOut(view, duration);
    }

    public void hideSideView(View view, long duration) {
        fadeOut(view, duration);
    }

    // top overlay
    public void slideInTop(View view, long duration) {
        // Alpha stays at 1 to 1, so the overlay only slides; the fade is present but shows no
        // change.
        run(view, duration, -1f, 0f, 1f, 1f, true);
    }

    public void slideOutTop(View view, long duration) {
        run(view, duration, 0f, -1f, 1f, 1f, false);
    }

    public void showTop(View view, long duration) {
        slideInTop(view, duration);
    }

    public void showTopView(View view, long duration) {
        slideInTop(view, duration);
    }

    public void hideTop(View view, long duration) {
        slideOutTop(view, duration);
    }

    public void hideTopView(View view, long duration) {
        slideOutTop(view, duration);
    }

    // bottom overlay
    public void slideInBottom(View view, long duration) {
        // Starts one own height below its place (fromY 1) and rises to 0.
        run(view, duration, 1f, 0f, 1f, 1f, true);
    }

    public void slideOutBottom(View view, long duration) {
        // Slides down by its own height, then goes GONE through the hide listener.
        run(view, duration, 0f, 1f, 1f, 1f, false);
    }

    public void showBottom(View view, long duration) {
        slideInBottom(view, duration);
    }

    public void showBottomView(View view, long duration) {
        slideInBottom(view, duration);
    }

    public void hideBottom(View view, long duration) {
        slideOutBottom(view, duration);
    }

    public void hideBottomView(View view, long duration) {
        slideOutBottom(view, duration);
    }
}
