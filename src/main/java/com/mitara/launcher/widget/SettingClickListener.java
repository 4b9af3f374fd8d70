/*
 * Reacts to any check change on a setting item's button by posting a SettingRefreshRunnable to the
 * activity's UI thread, ignoring the new value. The runnable reaches the page through the owner
 * field.
 */
package com.mitara.launcher.widget;

import com.melterio.callback.XContext;

class SettingClickListener implements CheckListener
{
    final SettingItem owner;
    final PageWidget page;
    final XContext context;
    
    SettingClickListener(SettingItem owner, PageWidget page, XContext context) {
        this.owner = owner;
        this.page = page;
        this.context = context;
    }
    
    @Override
    public void onCheckChanged(ButtonBase buttonBase, boolean value) {
        this.context.getActivity().runOnUiThread(new SettingRefreshRunnable(this));
    }
}
