/*
 * Abstract base for launcher widgets, drawn as Rectangle scene elements that take touch,
 * long-click and scroll callbacks. Every callback here returns false. The long-click handlers are
 * final, while the touch, scroll, click, layout and bitmap-drawing hooks can be overridden.
 */
package com.mitara.launcher.xwidget;

import android.content.Context;

import com.mitara.launcher.controller.LongClickListener;
import com.mitara.launcher.controller.ScrollListener;
import com.mitara.launcher.controller.TouchListener;
import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.action.longclick.LongClickAction;
import com.melterio.input.gesture.action.scroll.ScrollAction;
import com.melterio.input.gesture.tap.TapAction;
import com.melterio.picking.HitResult;
import com.melterio.view.Rectangle;

public abstract class XWidget extends Rectangle implements TouchListener, LongClickListener, ScrollListener {
    /**
     * XWidgetFactory looks up exactly this parameter list by reflection, so each subclass needs a
     * public constructor with the same types. friendContext is not kept here, so a subclass that
     * needs its own package's resources must store it itself.
     */
    public XWidget(XContext context, Context friendContext, float x, float y,
                   int width, int height) {
        super(context, x, y, width, height);
    }

    public void onClick() {

    }

    /**
     * Resizes first and then calls updateLayout, so an override of updateLayout already sees the
     * new size; the default updateLayout resizes again to the same values.
     */
    public final void requestLayout(float xSize, float ySize) {
        resize(xSize, ySize);
        updateLayout(xSize, ySize);
    }

    public void updateLayout(float xSize, float ySize) {
        resize(xSize, ySize);
    }

    /**
     * The four long-click handlers are final, so no widget can change their false result.
     */
    @Override
    public final boolean onLongClickDetected(LongClickAction event, Vector4 hitPoint) {
        return false;
    }

    @Override
    public final boolean onLongClickProcessing(LongClickAction event, Vector4 hitPoint) {
        return false;
    }

    @Override
    public final boolean onLongClicked(HitResult hit, LongClickAction event, Vector4 hitPoint) {
        return false;
    }

    @Override
    public final boolean onLongClickCancel(LongClickAction event) {
        return false;
    }

    @Override
    public boolean onTouchDown(TapAction action, Vector4 hitPoint) {
        return false;
    }

    @Override
    public boolean onClick(TapAction action, Vector4 hitPoint) {
        return false;
    }

    @Override
    public boolean onTouchUp(TapAction action, Vector4 hitPoint) {
        return false;
    }

    @Override
    public boolean onScrollBegin(ScrollAction action, Vector4 hitPoint) {
        return false;
    }

    @Override
    public boolean onScroll(ScrollAction action, Vector4 hitPoint) {
        return false;
    }

    @Override
    public boolean onScrollEnd(ScrollAction action, Vector4 hitPoint) {
        return false;
    }

    public void activeDrawToBitmap() {

    }

    public void deactiveDrawToBitmap() {

    }

}
