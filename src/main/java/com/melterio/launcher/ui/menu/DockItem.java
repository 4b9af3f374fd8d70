/*
 * Public-field record for one menu row, filled by MenuPanel.buildItems and read by MenuItemView
 * and PositionToast; toString gives a tab-separated debug line.
 */
package com.melterio.launcher.ui.menu;

import com.melterio.launcher.ui.menu.panel.Dismissible;
import com.melterio.launcher.ui.menu.panel.EmptyTouchListener;
import com.melterio.launcher.ui.views.FolderStyleAlt;
import com.melterio.render.Texture;

/**
 * Entry for grid items
 */
public class DockItem {
	public long itemId;
	public int cellX, cellY;
	public int iconResId;
	/**
	 * When non-null, createItemView shows this texture and ignores iconResId.
	 */
	public Texture icon = null;
	public FolderStyleAlt provider;
	public String label;
	public Runnable clickAction;
	/**
	 * Checked before clickAction; when set, its onClick result is returned and clickAction is
	 * never posted.
	 */
	public EmptyTouchListener clickListener = null;
	public Dismissible dismissible;
	
	public String toString(){
		StringBuffer sb = new StringBuffer();
		
		sb.append("HashCode : " + hashCode() + "\t");
		sb.append("_id : " + itemId + "\t");
		sb.append("cellX : " + cellX + "\t");
		sb.append("cellY : " + cellY + "\t");
		sb.append("label : " + label + "\t");
		
		return sb.toString();
	}
}
