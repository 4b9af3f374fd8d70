/*
 * Click action that opens LocalThemeActivity through an explicit intent on the panel's activity,
 * then reports "to_theme"; the share row runs it.
 */
package com.melterio.launcher.ui.menu.panel;

import android.content.Intent;

import com.melterio.launcher.themecenter.local.LocalThemeActivity;

class OpenThemeAction implements Runnable {
    final MenuPanel panel;

    OpenThemeAction(MenuPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setClass(this.panel.getContext().getActivity(), LocalThemeActivity.class);
        this.panel.getContext().getActivity().startActivity(intent);
        this.panel.sendEvent("to_theme");
    }
}
