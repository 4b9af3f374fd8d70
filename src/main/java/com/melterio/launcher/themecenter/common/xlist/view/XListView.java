/*
 * List with pull-down refresh and pull-up load-more. onTouchEvent turns vertical drags into
 * changes of the header height or the footer bottom margin, damped by a factor of 1.8. On release
 * it may start a refresh or a load, reported through XListViewListener, and then animates the
 * header or footer back with a Scroller that computeScroll applies frame by frame. It registers
 * itself as the real scroll listener to learn totalItemCount, and forwards each callback to the
 * listener given to setOnScrollListener. Callers must call onRefreshComplete to leave the
 * refreshing or loading state.
 */
package com.melterio.launcher.themecenter.common.xlist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.melterio.launcher.themecenter.R;

public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * -1 means no drag is in progress; onTouchEvent then takes the current position as the
	 * starting point.
	 */
	private float lastY = -1;

	private Scroller scroller;

	private OnScrollListener scrollListener;

	private XListViewListener listener;

	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;

	private XListHeaderView headerView;
	RelativeLayout headerContent;
	private TextView headerHintText;
	int headerHeight;
	private boolean refreshing = false;

	private boolean footerAdded = false;
	private XListFooterView footerView;
	private boolean loading;

	private int totalItemCount;
	/**
	 * Chooses what computeScroll animates: 0 for the header height, 1 for the footer bottom
	 * margin.
	 */
	private int scrollTarget;

	public XListView(Context context) {
		super(context);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Registers on the superclass, because this class overrides setOnScrollListener to store
		// the caller's listener instead.
		super.setOnScrollListener(this);

		headerView = new XListHeaderView(context);
		headerContent = (RelativeLayout) headerView
				.findViewById(R.id.xlistview_header_content);
		headerHintText = (TextView) headerView
				.findViewById(R.id.xlistview_header_hint_textview);
		addHeaderView(headerView);

		footerView = new XListFooterView(context);

		// The header's height is known only after layout, so a one-shot global layout listener
		// reads it.
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new HeaderHeightListener(this));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added once, before the adapter is set, so repeated setAdapter calls do not
		// stack footers.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	private void notifyScrollListener() {
		if (scrollListener instanceof XListScrollListener) {
			((XListScrollListener) scrollListener).onScrollUpdate(this);
		}
	}

	private void updateHeader(float delta) {
		// Adds the damped drag to the current height; a 90-pixel finger move adds 50 pixels,
		// because deltaY was already divided by 1.8.
		headerView.setVisibleHeight((int) delta + headerView.getVisibleHeight());

		if (pullRefreshEnabled && !refreshing) {
			// Once the header is pulled past its measured height, a release will start a refresh.
			if (headerView.getVisibleHeight() > headerHeight) {
				headerView.setState(XListHeaderView.STATE_READY);
			} else {
				headerView.setState(XListHeaderView.STATE_NORMAL);
			}
		}
		// Keeps the list at its top so the growing header stays in view.
		setSelection(0);
	}

	private void resetHeader() {
		int visibleHeight = headerView.getVisibleHeight();

		if (visibleHeight == 0) {
			return;
		}

		// While refreshing, a header at or below its full height stays where it is, so the loading
		// row remains shown.
		if (refreshing && visibleHeight <= headerHeight) {
			return;
		}

		int finalHeight = 0;
		if (refreshing && visibleHeight > headerHeight) {
			finalHeight = headerHeight;
		}

		scrollTarget = 0;
		// Animates from the current height to the final height over 400 ms; when refreshing at 300
		// with headerHeight 120, it scrolls by -180 and stops at 120.
		scroller.startScroll(0, visibleHeight, 0, finalHeight - visibleHeight,
				400);
		invalidate();
	}

	private void updateFooter(float delta) {
		Log.d("XListView", "delta is " + delta);
		int currentBottomMargin = footerView.getBottomMargin() + (int) delta;

		if (pullLoadEnabled && !loading) {
			// 50 is the footer pull distance beyond which a release loads more, and the release
			// check in onTouchEvent uses the same threshold.
			if (currentBottomMargin > 50) {
				footerView.setState(XListFooterView.STATE_READY);
			} else {
				footerView.setState(XListFooterView.STATE_NORMAL);
			}
		}
		footerView.setBottomMargin(currentBottomMargin);
	}

	private void resetFooter() {
		int bottomMargin = footerView.getBottomMargin();

		if (bottomMargin > 0) {
			scrollTarget = 1;
			// Scrolls the margin from its current value down to zero over 400 ms.
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	private void startLoadMore() {
		loading = true;
		footerView.setState(XListFooterView.STATE_LOADING);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			System.out.println("数据监测：" + this.getFirstVisiblePosition() + "---->"
					+ this.getLastVisiblePosition());

			// At the top of the list, a downward drag or an already open header resizes the
			// header. At the bottom, an upward drag or an open footer changes the footer margin,
			// with the sign flipped so that pulling up counts as positive.
			if (getFirstVisiblePosition() == 0
					&& (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
				updateHeader(deltaY / 1.8f);
				notifyScrollListener();
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				updateFooter(-deltaY / 1.8f);
			}
			break;
		// Any other action, such as up or cancel, ends the drag: lastY is reset and the header and
		// footer are settled.
		default:
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (pullRefreshEnabled
						&& headerView.getVisibleHeight() > headerHeight) {
					// refreshing is set before resetHeader runs, so the header settles at
					// headerHeight instead of closing.
					refreshing = true;
					headerView.setState(XListHeaderView.STATE_REFRESHING);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				resetHeader();
			}
			if (getLastVisiblePosition() == totalItemCount - 1) {
				if (pullLoadEnabled && !loading && footerView.getBottomMargin() > 50) {
					startLoadMore();
				}
				resetFooter();
			}
			break;
		}

		// Every path passes the event on, so normal list scrolling and clicks still work.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == 0) {
				// The Scroller's y value carries the header height or the footer margin being
				// animated, not a scroll offset.
				headerView.setVisibleHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			// Requests another frame until the Scroller finishes.
			postInvalidate();
			notifyScrollListener();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Cached for the end-of-list checks in onTouchEvent, which compare it with the last
		// visible position.
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	public void setOnRefreshListener(XListViewListener l) {
		listener = l;
	}

	/**
	 * Turns pull-up load-more on while more pages remain and off at the last page.
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
	}

	/**
	 * Ends a refresh or load-more started by a pull: the header collapses, the footer shows its
	 * normal hint again.
	 */
	public void onRefreshComplete() {
		// Only an operation that is actually pending is reset, so a call made when nothing is
		// pending does nothing.
		if (refreshing) {
			refreshing = false;
			headerView.setState(XListHeaderView.STATE_NORMAL);
			resetHeader();
		}
		if (loading) {
			loading = false;
			footerView.setState(XListFooterView.STATE_NORMAL);
		}
	}
}
