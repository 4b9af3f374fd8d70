/*
 * Names where one UI element's theme comes from: a package and a file name, which ThemeUiLoader
 * reads, plus a dock file.
 */
package com.melterio.launcher.ui;

public class ElementInfo
{

    public String packageName;
    public String fileName;
    public String dockFile;

    public ElementInfo(String packageName, String fileName, String dockFile)
    {
        super();
        this.packageName = packageName;
        this.fileName = fileName;
        this.dockFile = dockFile;
    }

}
