/*
 * Holds the host and theme package names plus a map from element keys to ElementInfo. putElement
 * replaces an existing key, and getElement returns null for an absent one, which ThemeUiLoader
 * treats as "use the default file".
 */
package com.melterio.launcher.ui;

import java.util.HashMap;

public class ThemeItem
{
    public HashMap<String, ElementInfo> elements = new HashMap<String, ElementInfo>();
    public String hostPackage;
    public String themePackage;

    public ThemeItem(String string, String theme)
    {
        this.hostPackage = string;
        this.themePackage = theme;
    }

    public ElementInfo getElement(String key)
    {
        return elements.get(key);
    }

    public void putElement(String key, ElementInfo element)
    {
        elements.put(key, element);
    }

    public String getHostPackage()
    {
        return hostPackage;
    }

    public String getThemePackage()
    {
        return themePackage;
    }

}
