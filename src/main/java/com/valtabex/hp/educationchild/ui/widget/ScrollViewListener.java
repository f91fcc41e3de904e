/*
 * Callback that receives an ObservableScrollView along with its new and old scroll offsets.
 */
package com.valtabex.hp.educationchild.ui.widget;

/**
 * ObservableScrollView 的滑动监听。
 */
public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
