/*
 * A flashlight tile that reflects and toggles the torch through the launcher's FlashlightView. It
 * reads that view on onStart and shows the active or default background to match. A tap defers the
 * toggle by 150 ms through LightToggleTask. toggleLight ignores repeat calls within 500 ms and
 * refreshes the background 50 ms after each accepted toggle.
 */
package com.melterio.launcher.ui.controlcenter;

import com.melterio.callback.XContext;
import com.melterio.launcher.launcher.Launcher;

public class LightTile extends BaseTile {
    private FlashlightView lightModel;
    private long lastToggleTime;

    public LightTile(XContext context, float width, float height) {
        super(context, width, height);
    }

    @Override
    public void onStart() {
        // The view is fetched each time the tile starts; until the first onStart it is null, so
        // refreshState and the toggle do nothing.
        lightModel = ((Launcher) getContext().getActivity()).getFlashlightView();
        refreshState();
    }

    @Override
    public void onStop() {
    }


    @Override
    public boolean onActivate() {
        postDelayed(new LightToggleTask(this), 150l);
        return true;
    }

    final void refreshState() {
        if (lightModel != null) {
            if (lightModel.isTorchOn()) {
                showActive();
            } else {
                showDefault();
            }
        }
    }

    final void toggleLight() {
        long currentTime = System.currentTimeMillis();
        // Debounce: toggles at 1000 ms and 1300 ms keep only the first. The timestamp moves only
        // on accepted toggles, so a third at 1600 ms is accepted.
        if (currentTime - lastToggleTime < 500) {
            return;
        }
        lastToggleTime = currentTime;
        if (lightModel != null) {
            if (lightModel.isTorchOn()) {
                lightModel.hide();
            } else {
                lightModel.show();
            }
        }
        // The refresh is posted even if the view is null; the delay lets the torch state settle
        // before it is read.
        postDelayed(new RefreshTask(this), 50l);
    }
}
