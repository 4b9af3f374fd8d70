/*
 * Fallback for rows with neither a clickListener nor a clickAction: shows a long toast with this
 * runnable's hash code and the row item's cellX and cellY.
 */
package com.melterio.launcher.ui.menu.panel;

import android.widget.Toast;

class PositionToast implements Runnable {
    final MenuItemView view;

    PositionToast(MenuItemView view) {
        this.view = view;
    }

    @Override
    public void run() {
        Toast.makeText(this.view.getContext().getActivity(),
                "at : " + hashCode() + ": (" + this.view.item.cellX + " , " + this.view.item.cellY + ")",
                Toast.LENGTH_LONG).show();
    }
}
