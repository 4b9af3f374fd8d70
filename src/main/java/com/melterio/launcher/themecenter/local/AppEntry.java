/*
 * Pairs an installed application's info with an optional theme file name, which both constructors
 * leave null.
 */
package com.melterio.launcher.themecenter.local;

import android.content.pm.ApplicationInfo;

public class AppEntry
{

    ApplicationInfo info;
    String themeFile;

    public AppEntry(ApplicationInfo ai)
    {
        info = ai;
        themeFile = null;
    }
    public AppEntry() {
        info = null;
        themeFile = null;
    }

}
