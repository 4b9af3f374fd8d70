/*
 * Tappable button area inside an ad card. It holds the card's action label, and a click asks the
 * card's current ad to load; touch-down and touch-up are left unhandled.
 */
package com.melterio.launcher.clean;

import com.mitara.launcher.controller.TouchListener;
import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.tap.TapAction;
import com.melterio.view.Rectangle;

public class AdClickContainer extends Rectangle implements TouchListener {

    final AdView adView;
    public AdClickContainer(AdView container, XContext xConext, float maxWidth, float maxHeight) {
        super(xConext, maxWidth, maxHeight, 1, 1);
        adView = container;
        setBucket(2);
    }

    @Override
    public boolean onTouchDown(TapAction action, Vector4 point) {
        return false;
    }

    @Override
    public boolean onClick(TapAction action, Vector4 point) {

        if (adView.adsInfo != null) {
            adView.adsInfo.load();
        }
        // Returns true even when no ad has been set, so a click on the button is always consumed.
        return true;
    }

    @Override
    public boolean onTouchUp(TapAction action, Vector4 point) {
        return false;
    }
}
