/*
 * Click action that opens the system settings screen through the "android.settings.SETTINGS"
 * action and then reports "to_settings".
 */
package com.melterio.launcher.ui.menu.panel;

import android.content.Intent;

class OpenSystemSettingsAction implements Runnable {
    final MenuPanel panel;

    OpenSystemSettingsAction(MenuPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        Intent intent = new Intent("android.settings.SETTINGS");
        // NEW_TASK with RESET_TASK_IF_NEEDED starts settings in its own task rather than stacking
        // it on the launcher's.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        this.panel.getContext().getActivity().startActivity(intent);
        this.panel.sendEvent("to_settings");
    }
}
