/*
 * Caches one widget row's label and icon views, filled in by WidgetAdapter, alongside the picker
 * activity.
 */
package com.melterio.launcher.shortcutselect;

import android.widget.ImageView;
import android.widget.TextView;

class WidgetViewHolder {
    final WidgetPickerActivity activity;
    
    WidgetViewHolder(WidgetPickerActivity activity) {
        this.activity = activity;
    }
    TextView label;
    ImageView icon;
}
