/*
 * Base theme UI controller. loadTheme stores, in themeData, the repository's theme for the item's
 * theme package. reset, applyState and release are empty, and getProvider returns null;
 * ThemeUiLoader overrides loadTheme, applyState, getProvider and release.
 */
package com.melterio.launcher.ui;

import com.melterio.callback.XContext;
import com.melterio.icon.ThemeBase;
import com.melterio.k.resource.ThemeResources;

public class BaseUi
{

    public BaseUi(ThemeManager manager)
    {
        super();
        this.manager = manager;
    }

    public void reset()
    {
        
    }
    
    public void loadTheme(ThemeItem item)
    {
        themeData = manager.getRepository().getTheme(item.getThemePackage());
    }

    public ThemeManager manager;
    
    public ThemeBase themeData;
    
    public ThemeBase getThemeData()
    {
        return themeData;
    }

    public void applyState(XContext c, boolean temp)
    {
        
    }

    public ThemeResources getProvider(String key)
    {
        return null;
    }
    public void release() {
        
    }
    
}
