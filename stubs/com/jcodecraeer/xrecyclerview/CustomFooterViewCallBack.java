// Stand-in for XRecyclerView: callbacks for a custom footer view (the two the app implements).
package com.jcodecraeer.xrecyclerview;

import android.view.View;

/**
 * The library's interface also declares onLoadMoreComplete(View), which this stub leaves out.
 */
public interface CustomFooterViewCallBack {

    void onLoadingMore(View yourFooterView);

    void onSetNoMore(View yourFooterView, boolean noMore);
}
