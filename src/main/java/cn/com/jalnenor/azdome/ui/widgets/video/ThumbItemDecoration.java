/*
 * Adds horizontal offsets to a RecyclerView's items so the first item is pushed right and the last
 * item has trailing space, both by the same padding.
 */
package cn.com.jalnenor.azdome.ui.widgets.video;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Pads the thumbnail strip: startPadding before the first frame and after the last of count.
 */
public class ThumbItemDecoration extends RecyclerView.ItemDecoration {

    private final int padding;
    private final int count;

    public ThumbItemDecoration(int startPadding, int count) {
        this.padding = startPadding;
        this.count = count;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The adapter position decides which edge applies; with count 1 the single item gets
        // padding on both sides.
        outRect.left = position == 0 ? padding : 0;
        outRect.right = position == count - 1 ? padding : 0;
    }
}
