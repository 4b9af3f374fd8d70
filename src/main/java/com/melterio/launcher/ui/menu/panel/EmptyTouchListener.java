/*
 * Base TouchListener whose three callbacks all return false; subclasses such as EditScreenListener
 * override only the callbacks they need, and MenuItemView calls onClick through
 * DockItem.clickListener.
 */
package com.melterio.launcher.ui.menu.panel;

import com.mitara.launcher.controller.TouchListener;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.tap.TapAction;

/**
 * Touch listener that handles no events.
 */
public class EmptyTouchListener implements TouchListener{

	@Override
	public boolean onClick(TapAction tapaction, Vector4 contactpoint) {
		return false;
	}

	@Override
	public boolean onTouchUp(TapAction tapaction, Vector4 contactpoint) {
		return false;
	}

	@Override
	public boolean onTouchDown(TapAction tapaction, Vector4 contactpoint) {
		return false;
	}
}
