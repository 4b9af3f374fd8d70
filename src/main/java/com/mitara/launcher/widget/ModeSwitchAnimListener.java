/*
 * Runs at the start and the midpoint of a page title bar's two-part flip. PageWidget.switchMode
 * attaches it to the first animator. When that animator starts, it calls the optional callback's
 * onEnter. When it ends, it sets the pose the second half starts from and swaps the bar's content
 * for the target mode while the bar is edge-on.
 */
package com.mitara.launcher.widget;

import com.mitara.launcher.controller.ActionCallback;
import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;
import com.melterio.graphics.Vector4;

class ModeSwitchAnimListener implements AnimatorListener {
    final PageWidget page;

    final ActionCallback callback;

    final WidgetMode mode;

    ModeSwitchAnimListener(PageWidget pageWidget, ActionCallback actionCallback, WidgetMode widgetMode) {
        page = pageWidget;
        callback = actionCallback;
        mode = widgetMode;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // Snaps to the pose RotateBackUpdateListener gives at t = 1: a -90 degree turn and z = 0.3
        // - 100 = -99.7. The second half then starts without a jump.
        page.titleBar.setRotateFormCenter(-1.5707964f, 0, 0);
        Vector4 vector4 = page.titleBar.getPosition();
        vector4.z = -99.7f;
        page.titleBar.setPosition(vector4);

        // COMPLEX makes the label and toggle button visible but fully transparent. EDIT hides
        // them. SIMPLE leaves them as they are.
        switch (mode) {
            case SIMPLE:
                break;
            case COMPLEX:
                page.titleBar.label.setAlpha(0f);
                page.titleBar.toggleButton.setAlpha(0f);
                page.titleBar.label.setVisible(true);
                page.titleBar.toggleButton.setVisible(true);
                page.editing = true;
                break;
            case EDIT:
                page.titleBar.label.setVisible(false);
                page.titleBar.toggleButton.setVisible(false);
                page.editing = false;
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // callback is optional. Null simply skips onEnter.
        if (callback != null) {
            callback.onEnter();
        }
    }
}
