/*
 * Maps the integer "wherefrom" extra to a label for analytics events; fromValue scans every
 * constant and falls back to the -1 constant's label when nothing matches.
 */
package com.melterio.launcher.themecenter;

public enum EntryFrom {
	UNKONW(-1, "unkonw"), SHORTUCT(1, "shortcut"), MENU(0, "menu"),
	Local(2, "local_theme");

	String label;
	int value;

	EntryFrom(int value, String label) {
		this.label = label;
		this.value = value;
	}

	public int getValue() {

		return this.value;
	}

	public String getLabel() {
		return this.label;
	}

	public static String fromValue(int value) {
		for (EntryFrom e : EntryFrom.values()) {
			if (e.getValue() == value) {
				return e.getLabel();
			}
		}
		return UNKONW.getLabel();
	}
}
