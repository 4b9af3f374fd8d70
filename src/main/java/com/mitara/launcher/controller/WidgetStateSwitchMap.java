/*
 * Lookup tables that turn ContainerType and ItemState ordinals into small case numbers for switch
 * statements: DOCK, PANEL and FOLDER map to 1, 2 and 3, ACTIVATING and DEACTIVATING map to 1 and
 * 2, and every other constant maps to 0.
 */
package com.mitara.launcher.controller;

import com.mitara.launcher.widget.ContainerType;
import com.mitara.launcher.widget.ItemState;

class WidgetStateSwitchMap {
	static final int[] $SwitchMap$com$mitara$launcher$widget$ContainerType = new int[ContainerType
			.values().length];
	static final int[] $SwitchMap$com$mitara$launcher$widget$ItemState;

	static {
		// A missing enum constant throws NoSuchFieldError, which is caught so that entry stays 0
		// and the remaining entries are still filled.
		try {
			$SwitchMap$com$mitara$launcher$widget$ContainerType[ContainerType.DOCK
					.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$mitara$launcher$widget$ContainerType[ContainerType.PANEL
					.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$mitara$launcher$widget$ContainerType[ContainerType.FOLDER
					.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		int val = 1;
		$SwitchMap$com$mitara$launcher$widget$ItemState = new int[ItemState
				.values().length];
		try {
			// val++ stores 1 and leaves val at 2; DEACTIVATING is then set to 2 directly.
			$SwitchMap$com$mitara$launcher$widget$ItemState[ItemState.ACTIVATING
					.ordinal()] = val++;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$mitara$launcher$widget$ItemState[ItemState.DEACTIVATING
					.ordinal()] = 2;
		} catch (NoSuchFieldError e2) {
		}
	}
}
