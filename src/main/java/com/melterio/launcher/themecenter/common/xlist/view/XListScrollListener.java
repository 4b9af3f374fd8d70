/*
 * Scroll listener that XListView also calls through onScrollUpdate when a header drag, or a header
 * or footer animation step, changes the size of the header or footer.
 */
package com.melterio.launcher.themecenter.common.xlist.view;

import android.view.View;
import android.widget.AbsListView;

public interface XListScrollListener extends AbsListView.OnScrollListener {
    void onScrollUpdate(View view);
}
