/*
 * Queued action that adds one item to the workspace, reporting isLoop false and readyToRun true.
 * After the add it closes the menu if a folder is open, then refreshes the pages.
 */
package com.melterio.launcher.launcher;

import com.melterio.input.adapter.ActionTask;
import com.melterio.launcher.data.ItemInfo;

class AddItemAction implements ActionTask {
    final Launcher launcher;
    final ItemInfo item;

    AddItemAction(Launcher launcher, ItemInfo item) {
        this.launcher = launcher;
        this.item = item;
    }

    @Override
    public boolean isLoop() {
        return false;
    }

    @Override
    public boolean readyToRun() {
        return true;
    }

    @Override
    public void processAction() {
        // A null item makes the whole action a no-op, including the page refresh.
        if (item != null) {
            launcher.workspace.addItem(item);
            // While a folder is open the menu is hidden at once (alpha 0) after the item is added.
            if (launcher.workspace.getOpenFolder() != null && launcher.workspace.isMenuOpen()) {
                launcher.workspace.setMenuOpen(false, false);
            }
            // The refresh runs after both the add and the menu change, so it sees both.
            launcher.workspace.refreshPages();
        }
    }
}
