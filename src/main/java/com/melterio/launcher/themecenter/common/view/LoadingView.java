/*
 * Shows a loading view, shows an empty view, or hides itself entirely, depending on setState. Each
 * child view is built lazily the first time it is needed, from a LoadingViewProvider when one
 * returns non-null and otherwise from a default, and is then kept and toggled rather than rebuilt.
 * The click listener reaches only the default empty text, and only if it was set before that view
 * was first created.
 */
package com.melterio.launcher.themecenter.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melterio.launcher.themecenter.R;

public class LoadingView extends FrameLayout {

	private LoadingState state = LoadingState.INVISABLE;
	private LoadingViewProvider viewProvider;
	private OnClickListener clickListener;
	private View loadingView;
	private View emptyView;

	public LoadingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// state starts as INVISABLE, so a new view stays gone until setState shows it.
		if (state == LoadingState.INVISABLE) {
			setVisibility(View.GONE);
		}
	}

	public LoadingView(Context context) {
		this(context, null);
	}

	public void setState(LoadingState state) {
		this.state = state;
		if (state == LoadingState.INVISABLE) {
			setVisibility(View.GONE);
		} else if (state == LoadingState.LOADIING) {
			setVisibility(View.VISIBLE);
			if (emptyView != null) {
				emptyView.setVisibility(GONE);
			}
			if (loadingView == null) {
				loadingView = createLoadingView();
			}
			// A view reused from an earlier state is already a child, and adding it a second time
			// would throw, so it is attached only once.
			if (loadingView.getParent() == null) {
				addView(loadingView);
			}
			loadingView.setVisibility(VISIBLE);
		} else if (state == LoadingState.EMPTY) {
			setVisibility(View.VISIBLE);
			if (loadingView != null) {
				loadingView.setVisibility(GONE);
			}
			if (emptyView == null) {
				emptyView = createEmptyView();
			}
			if (emptyView.getParent() == null) {
				addView(emptyView);
			}
			emptyView.setVisibility(View.VISIBLE);
		}

	}

	private View createLoadingView() {
		View view = null;
		if (viewProvider != null) {
			view = viewProvider.createLoadingView();
		}
		if (view == null) {
			view = inflate(getContext(), R.layout.view_list_loading, null);
		}
		return view;
	}

	private View createEmptyView() {
		View view = null;
		if (viewProvider != null) {
			view = viewProvider.createEmptyView();
		}
		if (view == null) {
			TextView textView = new TextView(getContext());
			view = textView;
			textView.setText(R.string.theme_center_no_data);
			textView.setGravity(Gravity.CENTER);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.CENTER;
			textView.setLayoutParams(layoutParams);
			// The listener is captured at this moment, so calling setClickListener after the empty
			// view exists does not reach it.
			textView.setOnClickListener(clickListener);
		}
		return view;
	}

	public void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

}
