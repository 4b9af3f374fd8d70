/*
 * Callback told which ItemAction applies to a given CellPage.
 */
package com.mitara.launcher.controller;

import com.mitara.launcher.widget.CellPage;

public interface OnItemActionListener
{

	public abstract void onItemAction(CellPage cellpage, ItemAction itemaction);
}
