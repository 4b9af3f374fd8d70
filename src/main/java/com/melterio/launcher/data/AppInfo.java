/*
 * Holds one application entry for the launcher, adding icon bytes, package and component names and
 * a newly-installed flag to the common ItemInfo fields. writeToValues appends the package,
 * component and flag columns to those the superclass writes, and toString adds the title and names
 * to the superclass text.
 */
package com.melterio.launcher.data;

import android.content.ContentValues;

public class AppInfo extends ItemInfo {
	public byte[] icon;
	public byte[] iconOriginal;
	public String packageName;
	public String componentName;
    private boolean newlyInstalled = false;

	/**
	 * ItemUpdateThread relies on type 0 to cast an item to AppInfo, so this value must match that
	 * switch.
	 */
	public AppInfo() {
		// item type of an application
		itemType = 0;
	}

	public AppInfo(int iconTextureIndex, String title) {
		this();
		this.iconTextureIndex = iconTextureIndex;
	}

    public boolean isNewlyInstalled() {
        return newlyInstalled;
    }

    public void setNewlyInstalled(boolean newlyInstalled) {
        this.newlyInstalled = newlyInstalled;
    }

	@Override
	public void writeToValues(ContentValues values) {
		super.writeToValues(values);
		values.put("packageName", packageName);
		values.put("componentName", componentName);
		// The flag is stored as an integer: 1 when newly installed, 0 otherwise.
		values.put("newlyInstalled", newlyInstalled ? 1 : 0);
	}

	@Override
	public String toString() {
		String ret = super.toString();
		ret += "\n         title: " + title;
		ret += "\n  package name: " + packageName;
		ret += "\ncomponent name: " + componentName;
		return ret;
	}
}
