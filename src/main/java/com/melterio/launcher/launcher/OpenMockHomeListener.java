/*
 * Click handler that opens the MockHome screen through DefaultLauncherHelper and makes this
 * launcher the default. It then dismisses the launcher's menu dialog and clears the reference, if
 * one is held.
 */
package com.melterio.launcher.launcher;

import android.view.View;

import com.melterio.launcher.defaultlauncher.DefaultLauncherHelper;
import com.melterio.launcher.settings.MockHome;

class OpenMockHomeListener implements View.OnClickListener {
    final Launcher launcher;

    OpenMockHomeListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(View v) {
        DefaultLauncherHelper.openMockHome(launcher,
                MockHome.class, Launcher.class);
        DefaultLauncherHelper.setDefault(launcher);
        if (launcher.menuDialog != null) {
            launcher.menuDialog.dismiss();
            launcher.menuDialog = null;
        }
    }

}
