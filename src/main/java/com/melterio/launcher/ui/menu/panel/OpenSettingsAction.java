/*
 * Click action that starts the launcher's SettingActivity with an explicit intent from the panel's
 * activity, then reports "to_preference"; MenuItemView runs it as a delayed post.
 */
package com.melterio.launcher.ui.menu.panel;

import android.content.Intent;

import com.melterio.launcher.settings.SettingActivity;

class OpenSettingsAction implements Runnable {
    final MenuPanel panel;

    OpenSettingsAction(MenuPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.panel.getContext().getActivity(), SettingActivity.class);
        this.panel.getContext().getActivity().startActivity(intent);
        this.panel.sendEvent("to_preference");
    }
}
