/*
 * Click action that lets the user choose among activities handling SET_WALLPAPER, through a
 * chooser titled with the chooser_wallpaper string, then reports "to_wallpaper".
 */
package com.melterio.launcher.ui.menu.panel;

import android.content.Intent;

import com.mitara.launcher.R;

class PickWallpaperAction implements Runnable {
    final MenuPanel panel;

    PickWallpaperAction(MenuPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        Intent intent = new Intent("android.intent.action.SET_WALLPAPER");
        // createChooser shows the picker every time instead of using a remembered default.
        Intent picWallpaper = Intent.createChooser(intent,
                panel.getContext().getActivity().getResources().getText(R.string.chooser_wallpaper));
        this.panel.getContext().getActivity().startActivity(picWallpaper);
        this.panel.sendEvent("to_wallpaper");
    }
}
