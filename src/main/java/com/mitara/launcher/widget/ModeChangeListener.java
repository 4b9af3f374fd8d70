/*
 * Callback that receives the old and the new WidgetMode on a mode change.
 */
package com.mitara.launcher.widget;

public interface ModeChangeListener {
    
    public void onModeChanged(final WidgetMode oldMode, final WidgetMode newMode);
    
}
