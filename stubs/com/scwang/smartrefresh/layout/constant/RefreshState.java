// Stand-in for SmartRefreshLayout 1.x: the header states the layout reports to its header.
package com.scwang.smartrefresh.layout.constant;

/**
 * The library's enum has more states, such as PullUpToLoad and Loading.
 */
public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish
}
