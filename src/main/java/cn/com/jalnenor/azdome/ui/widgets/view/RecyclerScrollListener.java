/*
 * Turns each onScrolled call into direction and edge hooks that subclasses override.
 */
package cn.com.jalnenor.azdome.ui.widgets.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener reporting the direction of each scroll and when the list reaches its top or
 * bottom. The hooks do nothing by default.
 */
public class RecyclerScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // A dy of zero, as in a purely horizontal scroll, fires neither direction hook.
        if (dy > 0) {
            onSlideUp();
        } else if (dy < 0) {
            onSlideDown();
        }
        // Top is tested first, so a list too short to scroll either way reports only
        // onScrolledToTop; the edge hooks fire again on every scroll event while the list stays at
        // the edge.
        if (!recyclerView.canScrollVertically(-1)) {
            onScrolledToTop();
        } else if (!recyclerView.canScrollVertically(1)) {
            onScrolledToBottom();
        }
    }

    public void onScrolledToTop() {
    }

    public void onScrolledToBottom() {
    }

    /** The content moves up (finger swipes up). */
    public void onSlideUp() {
    }

    public void onSlideDown() {
    }
}
