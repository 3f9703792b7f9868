// Stand-in for XRecyclerView: a RecyclerView that shows header views above and one foot view below
// the adapter's items, by wrapping the adapter given to setAdapter. The wrapped adapter is bound with
// its own positions. Pull-to-refresh and load-more are not offered (the app turns them off).
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    private static final int TYPE_FOOTER = 10000;
    private static final int TYPE_HEADER_BASE = 10001;

    private final List<View> headerViews = new ArrayList<>();
    private View footView;
    /**
     * Stored but never called here, while XRecyclerView calls it as loading more starts and when
     * no-more is set.
     */
    private CustomFooterViewCallBack footerViewCallBack;
    /**
     * Stored only, so no refresh header ever shows here, while XRecyclerView, whose default is
     * also true, pulls down to refresh when it is set.
     */
    private boolean pullRefreshEnabled = true;
    private WrapAdapter wrapAdapter;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setFootView(@NonNull View view, @NonNull CustomFooterViewCallBack callBack) {
        footView = view;
        footerViewCallBack = callBack;
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    /** Whether the adapter position is an item of the wrapped adapter. */
    private boolean isItem(int position) {
        return position >= headerViews.size() && position < headerViews.size() + wrapAdapter.inner.getItemCount();
    }

    @SuppressWarnings("unchecked")
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    onChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    onChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    onChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    onChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + inner.getItemCount() + (footView != null ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerViews.size()) {
                return TYPE_HEADER_BASE + position;
            }
            // The inner adapter's view types must stay below 10000, or onCreateViewHolder takes
            // them for the footer or a header; XRecyclerView throws IllegalStateException for such
            // types, but this stub does not check.
            return isItem(position) ? inner.getItemViewType(position - headerViews.size()) : TYPE_FOOTER;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new ViewHolder(footView) {
                };
            }
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
                return new ViewHolder(headerViews.get(viewType - TYPE_HEADER_BASE)) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (isItem(position)) {
                inner.onBindViewHolder(holder, position - headerViews.size());
            }
        }
    }

    /** Draws the drawable between the wrapped adapter's items. */
    public class DividerItemDecoration extends ItemDecoration {
        private final Drawable divider;

        public DividerItemDecoration(Drawable divider) {
            this.divider = divider;
        }

        private boolean hasDivider(View child, RecyclerView parent) {
            int position = parent.getChildAdapterPosition(child);
            return position != NO_POSITION && isItem(position) && position > headerViews.size();
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            if (hasDivider(view, parent)) {
                outRect.top = divider.getIntrinsicHeight();
            }
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (hasDivider(child, parent)) {
                    int bottom = child.getTop() - ((LayoutParams) child.getLayoutParams()).topMargin;
                    divider.setBounds(parent.getPaddingLeft(), bottom - divider.getIntrinsicHeight(), parent.getWidth() - parent.getPaddingRight(), bottom);
                    divider.draw(c);
                }
            }
        }
    }
}
