/*
 * Row tag set by AppListAdapter.getView, holding the row's views and the theme package and file
 * that a click passes on.
 */
package com.melterio.launcher.themecenter.local;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder
{
    public TextView title;
    public ImageView icon;
    public String packageName;
    public String themeFile;

    public ViewHolder()
    {
        super();
    }
    
}
