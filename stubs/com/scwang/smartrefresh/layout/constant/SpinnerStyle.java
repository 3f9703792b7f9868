// Stand-in for SmartRefreshLayout 1.x: how the header moves. Translate moves it with the content,
// FixedBehind keeps it in place behind the content.
package com.scwang.smartrefresh.layout.constant;

/**
 * The library also has Scale, FixedFront and MatchLayout.
 */
public enum SpinnerStyle {
    Translate, FixedBehind
}
