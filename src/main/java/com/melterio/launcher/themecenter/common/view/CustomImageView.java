/*
 * Sizes a wide drawable to the full width it is offered, when the view's layout width is not
 * wrap_content and its drawable is wider than it is tall, with a height that keeps the drawable's
 * aspect ratio; in every other case ImageView measures as usual. onMeasure stores the offered size
 * and modes in fields before it calls the suggested-minimum overrides, and those overrides read
 * maxWidth, so their custom values only make sense after a measure pass has run.
 */
package com.melterio.launcher.themecenter.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

public class CustomImageView extends ImageView {
	/**
	 * Width taken from the most recent width measure spec; it stays zero until the first measure.
	 */
	private int maxWidth = 0;
	private int widthMode = 0;
	private int heightMode = 0;
	private int maxHeight = 0;

	public CustomImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomImageView(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		widthMode = MeasureSpec.getMode(widthMeasureSpec);
		maxHeight = MeasureSpec.getSize(heightMeasureSpec);
		Log.d("custom", "mMaxImageViewWidth = " + maxWidth
				+ "    mMaxImageViewHeight" + maxHeight);
		heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// This is the same condition used in both suggested-minimum overrides, so the custom
		// branch always reads their scaled values rather than the superclass ones.
		if (this.getLayoutParams().width != ViewGroup.LayoutParams.WRAP_CONTENT && isWideImage()) {
			setMeasuredDimension(
					MeasureSpec.makeMeasureSpec(getSuggestedMinimumWidth(),
							widthMode) + 2,
					MeasureSpec.makeMeasureSpec(getSuggestedMinimumHeight(),
							heightMode) + 2);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}

	@Override
	protected int getSuggestedMinimumHeight() {
		if (this.getLayoutParams().width != ViewGroup.LayoutParams.WRAP_CONTENT && isWideImage()) {
			Drawable d = getDrawable();
			int w = d.getIntrinsicWidth();
			int h = d.getIntrinsicHeight();
			// Keeps the drawable's ratio at full width: a 400x200 drawable with maxWidth 1080
			// gives 1080 * 200 / 400 = 540, and integer division drops any fraction.
			return maxWidth * h / w;
		} else {
			return super.getSuggestedMinimumHeight();
		}
	}

	@Override
	protected int getSuggestedMinimumWidth() {
		if (this.getLayoutParams().width != ViewGroup.LayoutParams.WRAP_CONTENT && isWideImage()) {
			return maxWidth;
		} else {
			return super.getSuggestedMinimumWidth();
		}
	}

	/**
	 * True only for a non-null drawable whose intrinsic width exceeds its intrinsic height, so a
	 * square image does not count as wide.
	 */
	private boolean isWideImage() {
		Drawable d = getDrawable();
		return d != null && d.getIntrinsicWidth() > d.getIntrinsicHeight();
	}

}
