/*
 * When run, opens the rename dialog of the page owned by the listener's SettingItem.
 */
package com.mitara.launcher.widget;

class SettingRefreshRunnable implements Runnable
{
    final SettingClickListener listener;
    
    SettingRefreshRunnable(SettingClickListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        this.listener.owner.page.showRenameDialog();
    }
}
