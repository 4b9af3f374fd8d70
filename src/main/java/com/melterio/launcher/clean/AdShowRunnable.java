/*
 * Runnable that points the clean view's draw layer at the scene's render target, turns off
 * single-draw mode, hides the ripple effect, and then shows the ad view.
 */
package com.melterio.launcher.clean;

class AdShowRunnable implements Runnable {
	final CleanContentView contentView;

	AdShowRunnable(final CleanContentView contentView) {
		this.contentView = contentView;
	}

	@Override
	public void run() {
		contentView.cleanView.getDrawLayer().setTargetId(contentView.mXContext.getScene().renderTarget.nativeHandle);
		contentView.cleanView.nativeSetSingleDraw(contentView.cleanView.mNativeId, false);
		contentView.rippleEffect.setVisible(false);
		contentView.showAdView();
	}
}
