/*
 * End listener for the panel fade: after each show or hide fade it asks the panel to stop drawing,
 * which happens only if alpha reached zero.
 */
package com.melterio.launcher.ui.menu.panel;

import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorAdapter;

class PanelHideListener extends AnimatorAdapter {
    final MenuPanel panel;

    PanelHideListener(MenuPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.panel.hideIfTransparent();
    }
}
