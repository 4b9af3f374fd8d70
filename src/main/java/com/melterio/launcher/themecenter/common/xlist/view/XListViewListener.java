/*
 * Callbacks XListView makes on release: onRefresh after a pull-down, onLoadMore after a pull-up.
 */
package com.melterio.launcher.themecenter.common.xlist.view;

public interface XListViewListener {
    void onRefresh();
    void onLoadMore();
}
