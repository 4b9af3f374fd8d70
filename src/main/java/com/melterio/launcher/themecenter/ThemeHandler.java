/*
 * Applies request results to the activity on the main thread. Both success cases read the latest
 * page from pageHolder and turn load-more off or on from the page's end flag. Code 1 appends the
 * page and adds its count to offset; code 4 replaces all items and sets offset to the count. The
 * error codes only stop the refresh indicator.
 */
package com.melterio.launcher.themecenter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.melterio.launcher.themecenter.common.view.LoadingState;

class ThemeHandler extends Handler {

	final OnlineThemeActivity activity;

	ThemeHandler(OnlineThemeActivity activity) {
		super();
		this.activity = activity;
	}

	// 1: next page ready, 2: unparsable response, 3: request error, 4: refreshed first page ready
	@Override
	public void dispatchMessage(Message msg) {
		
		Log.d("theme", "msgmsgmsgmsg   "+msg.what);
		switch (msg.what) {

		case 1: {
			activity.listView.onRefreshComplete();
			// get() returns null if the holder's lock is taken at that moment; then nothing is
			// appended, but the empty check below still runs.
			ThemePage page = activity.pageHolder.get();
			if (page != null) {
				if (page.endPage) {
					activity.listView.setPullLoadEnable(false);
				}
				else {
					activity.listView.setPullLoadEnable(true);
				}

				// Moves forward by the raw entry count, skipped entries included, so the next
				// request starts after every server entry; for example, offset 20 plus a 20-entry
				// page gives 40.
				activity.offset += page.count;
				activity.items.addAll(page.items);
			}

			// With no items after the update, the empty state is shown instead of revealing the
			// list.
			if (activity.items.size() == 0) {
				activity.loadingView.setState(LoadingState.EMPTY);
			}
			else {
				activity.loadingView.setState(LoadingState.INVISABLE);
				activity.listView.setVisibility(View.VISIBLE);
			}

			activity.adapter.notifyDataSetChanged();
		}
			break;

		case 2:
		case 3: {
			activity.listView.onRefreshComplete();

			if (activity.items.size() == 0) {
				activity.loadingView.setState(LoadingState.EMPTY);
			}
		}
			break;

		case 4:
		{
			activity.listView.onRefreshComplete();
			ThemePage page = activity.pageHolder.get();
			if (page != null) {
				if (page.endPage) {
					activity.listView.setPullLoadEnable(false);
				}
				else {
					activity.listView.setPullLoadEnable(true);
				}

				// A refresh restarts paging: offset becomes this page's count, for example 20, and
				// the old items are dropped.
				activity.offset = page.count;
				activity.items.clear();;
				activity.items.addAll(page.items);
				activity.adapter.notifyDataSetChanged();
				activity.loadingView.setState(LoadingState.INVISABLE);
				activity.listView.setVisibility(View.VISIBLE);
			}else{
				if (activity.items.size() == 0) {
					activity.loadingView.setState(LoadingState.EMPTY);
				}
			}
		}
			break;
		default: {
			super.dispatchMessage(msg);
		}
			break;
		}
	}
}
