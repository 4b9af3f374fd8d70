/*
 * Footer for XListView that shows either a hint or a progress indicator for pull-up loading. It
 * grows by a bottom margin on its content as the user drags past the end of the list. XListView
 * calls setState with the STATE_ constants and drives the margin through setBottomMargin and
 * getBottomMargin. initView must run first, because these methods use the views it looks up.
 */
package com.melterio.launcher.themecenter.common.xlist.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melterio.launcher.themecenter.R;

public class XListFooterView extends LinearLayout {

	private View contentView;
	private View progressView;
	private TextView hintText;

	private Context context;

	public XListFooterView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Hides both the hint and the progress first, so exactly one of them is visible afterwards;
	 * any value other than READY or LOADING is treated as normal.
	 */
	public void setState(int state) {
		hintText.setVisibility(View.INVISIBLE);
		progressView.setVisibility(View.INVISIBLE);
		hintText.setVisibility(View.INVISIBLE);
		if (state == STATE_READY) {
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(R.string.theme_center_xlistview_footer_hint_ready);
		} else if (state == STATE_LOADING) {
			progressView.setVisibility(View.VISIBLE);
		} else {
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(R.string.theme_center_xlistview_footer_hint_normal);
		}
	}

	public void setBottomMargin(int height) {
		// A negative value is ignored and the previous margin stays; XListView's return animation
		// ends at zero.
		if (height < 0) {
			return;
		}

		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		return lp.bottomMargin;
	}

	private void initView(Context context) {
		this.context = context;

		LinearLayout footerView = (LinearLayout) LayoutInflater.from(
				this.context).inflate(R.layout.view_xlistview_footer, null);
		addView(footerView);
		  // The inflated root gets its layout params after it is added, so it spans the full width
		  // and wraps its own height.
		  footerView.setLayoutParams(new
                  LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                  LayoutParams.WRAP_CONTENT));
		
		contentView = footerView.findViewById(R.id.xlistview_footer_content);
		progressView = footerView.findViewById(R.id.xlistview_footer_progressbar);
		hintText = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);

	}

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
}
