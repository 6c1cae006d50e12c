/*
 * Callback pair for a list's pull-to-refresh and load-more gestures.
 */
package com.ixnetor.xiangyuehui.callback;

public interface ListRefreshListener {
    public void onRefresh();
    public void onLoadMore();
}
