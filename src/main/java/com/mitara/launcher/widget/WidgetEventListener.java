/*
 * Handles tween event type 8 only. It creates a CylinderScroller, stores it as the owner's
 * mAroundHelper, hosts it on the owner's scroller and attaches it at the current page index. Any
 * other event type is ignored.
 */
package com.mitara.launcher.widget;

import com.mitara.launcher.widget.effect.CylinderScroller;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class WidgetEventListener implements TweenCallback
{
    final PagedView owner;
    
    WidgetEventListener(PagedView owner) {
        this.owner = owner;
    }
    
    @Override
    public void onEvent(final int type, final BaseTween<?> event) {
        switch (type) {
            case 8: {
                (this.owner.mAroundHelper = new CylinderScroller()).setHost(this.owner.mScroller);
                this.owner.mAroundHelper.attach(this.owner, this.owner.getCurrentPageIndex());
                break;
            }
        }
    }
}
