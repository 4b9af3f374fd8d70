package com.mitara.launcher.widget;

/**
 * Switches the dock's host to layout mode 1 whenever the button's checked state changes, either
 * way.
 */
class StateChangeListener implements CheckListener {

    final LauncherDock owner;
    
    StateChangeListener(LauncherDock owner) {
        this.owner = owner;
    }
    
    @Override
    public void onCheckChanged(ButtonBase button, boolean checked) {
        owner.host.switchLayoutMode(1);
    }

}
