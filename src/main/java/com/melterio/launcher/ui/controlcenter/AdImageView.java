/*
 * Child rectangle of AdPanel that holds the ad texture; a click calls load() on the panel's
 * current adsInfo.
 */
package com.melterio.launcher.ui.controlcenter;

import com.mitara.launcher.controller.TouchListener;
import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.tap.TapAction;
import com.melterio.view.Rectangle;

class AdImageView extends Rectangle implements TouchListener {
    final AdPanel owner;

    public AdImageView(AdPanel adpanel, XContext xContext) {
        // Created at 1 by 1; AdPanel.applyTexture later resizes it to fit the texture's aspect
        // ratio.
        super(xContext, 1F, 1F, 1, 1);
        owner = adpanel;
        setBucket(2);
    }

    @Override
    public boolean onTouchDown(TapAction tapaction, Vector4 vector4f) {
        return false;
    }

    @Override
    public boolean onTouchUp(TapAction tapaction, Vector4 vector4f) {
        return false;
    }

    @Override
    public boolean onClick(TapAction tapaction, Vector4 vector4f) {
        // adsInfo is package-visible on AdPanel and is assigned only after loadAd has built a
        // texture for that ad.
        owner.adsInfo.load();
        return false;
    }
}
