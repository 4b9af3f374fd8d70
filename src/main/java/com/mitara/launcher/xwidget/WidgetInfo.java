/*
 * Plain data holder for one widget: its receiver component, position, preview icon and display
 * name.
 */
package com.mitara.launcher.xwidget;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

public class WidgetInfo {
    public ComponentName componentName;
    public int positionX;
    public int positionY;
    public Drawable icon;
    public String widgetName;
}
