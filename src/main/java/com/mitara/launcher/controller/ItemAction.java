/*
 * Action kinds passed to OnItemActionListener.onItemAction.
 */
package com.mitara.launcher.controller;

public enum ItemAction {
	NEW_PLUGIN, REMOVE, HIDDENT, LOCKED;
}
