/*
 * Pull-to-refresh header for XListView: a container whose height is set directly to how far the
 * user has pulled, holding an arrow, a progress bar and a status text. setState moves between
 * normal, ready and refreshing. It flips the arrow with 180 ms rotate animations between normal
 * and ready, and swaps the arrow for the progress bar while refreshing. The container starts at
 * height zero, so the header cannot be seen until setVisibleHeight grows it.
 */
package com.melterio.launcher.themecenter.common.xlist.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melterio.launcher.themecenter.R;

public class XListHeaderView extends LinearLayout {

	private LinearLayout contentContainer;
	private int state = STATE_NORMAL;

	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView statusText;

	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;

	private final int rotateDegrees = 180;

	public XListHeaderView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// Zero initial height keeps the header collapsed; the BOTTOM gravity set below keeps the
		// content at the bottom edge, so it is revealed from below as the height grows.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		contentContainer = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.view_xlistview_header, null);
		addView(contentContainer, lp);
		setGravity(Gravity.BOTTOM);

		arrowImage = (ImageView) findViewById(R.id.xlistview_header_arrow);
		statusText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

		// Rotates about the image centre from 0 to -180 degrees; fill-after keeps the arrow
		// flipped once the animation ends.
		rotateUpAnimation = new RotateAnimation(0.0f, -rotateDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateUpAnimation.setDuration(180);
		rotateUpAnimation.setFillAfter(true);

		rotateDownAnimation = new RotateAnimation(-rotateDegrees, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateDownAnimation.setDuration(180);
		rotateDownAnimation.setFillAfter(true);
	}

	public void setState(int state2) {
		// A repeated state is ignored, so the animations run only on a real change.
		if (state2 == state)
			return;

		if (state2 == STATE_REFRESHING) {
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (state2) {
		case STATE_NORMAL:
			// Only a change from ready to normal rotates the arrow back; a change from refreshing
			// to normal just clears it.
			if (state == STATE_READY) {
				arrowImage.startAnimation(rotateDownAnimation);
			}
			if (state == STATE_REFRESHING) {
				arrowImage.clearAnimation();
			}
			statusText.setText(R.string.theme_center_xlistview_header_hint_normal);
			break;
		case STATE_READY:
			if (state != STATE_READY) {
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateUpAnimation);
				statusText.setText(R.string.theme_center_xlistview_header_hint_ready);
			}
			break;
		case STATE_REFRESHING:
			statusText.setText(R.string.theme_center_xlistview_header_hint_loading);
			break;
		default:
		}

		state = state2;
	}

	public void setVisibleHeight(int height) {
		// A negative height is clamped to zero, so a drag that would give -30 leaves the header
		// closed.
		if (height < 0)
			height = 0;
		LayoutParams lp = (LayoutParams) contentContainer.getLayoutParams();
		lp.height = height;
		contentContainer.setLayoutParams(lp);
	}

	public int getVisibleHeight() {
		// Returns the laid-out height, which lags behind setVisibleHeight until the next layout
		// pass.
		return contentContainer.getHeight();
	}

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;
}
