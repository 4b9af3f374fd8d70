/*
 * The launcher-settings tile. refreshItem only shows the default look, so the tile never shows an
 * active state. A tap calls the BaseTile closePanel method, then opens settings 200 ms later
 * through OpenSettingsTask.
 */
package com.melterio.launcher.ui.controlcenter;

import com.melterio.callback.XContext;

public class SettingTile extends BaseTile {

    public SettingTile(XContext context, float width, float height) {
        super(context, width, height);
    }

    @Override
    public void onStart() {
        refreshItem();
    }

    @Override
    public void onStop() {
    }

    @Override
    public boolean onActivate() {
        closePanel();
        postDelayed(new OpenSettingsTask(this), 200l);
        return true;
    }

    final void refreshItem() {
        showDefault();
    }
}
