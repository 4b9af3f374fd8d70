package com.mitara.launcher.widget;

import com.melterio.callback.XContext;
import com.melterio.graphics.ShortColor;
import com.melterio.launcher.data.WidgetItem;
import com.melterio.view.Rectangle;
import com.mitara.launcher.xwidget.XWidget;
import com.mitara.launcher.xwidget.XWidgetFactory;

/**
 * Holder of the XWidget shown by a widget cell (item type 3). It spans spanX by spanY cells of the
 * host cell's size, builds the widget through XWidgetFactory and passes clicks on to it; as a page
 * callback of the PagedView it is told when a card page effect starts and ends.
 */
public class WidgetContainer extends Rectangle {
    private final WidgetItem widgetItem;
    private XWidget widget;
    private boolean enabled = true;

    public WidgetContainer(XContext ctx, WidgetItem item, LauncherCell cell, float x, float y, float width, float height) {
        // Spans below 1 count as 1: a cell of 160 by 180 with span 4 by 2 gives 640 by 360.
        super(ctx, x, y, width * Math.max(1, item.spanX), height * Math.max(1, item.spanY), 1, 1, new ShortColor(0, 0, 0, 0));
        setName("WidgetContainer");
        this.widgetItem = item;
        // The widget is built at the size cut to whole pixels. A null widget leaves the container
        // empty and clicks ignored.
        this.widget = XWidgetFactory.createWidget(ctx, item, 0, 0, (int) getWidthLocal(), (int) getHeightLocal());
        if (widget != null) {
            widget.setBucket(2);
            addChild(widget);
            widget.requestLayout(getWidthLocal(), getHeightLocal());
        }
    }

    /**
     * Sizes the container and the widget to the item's span of cells of the given size.
     */
    public void layoutContent(float cellWidth, float cellHeight) {
        // Same span rule as the constructor, so equal cell sizes give the size the constructor
        // gave.
        float width = cellWidth * Math.max(1, widgetItem.spanX);
        float height = cellHeight * Math.max(1, widgetItem.spanY);
        resize(width, height);
        if (widget != null) {
            widget.requestLayout(width, height);
        }
    }

    public void performClick() {
        if (enabled && widget != null) {
            widget.onClick();
        }
    }

    public void setEnabled(boolean enabled) {
        // Kept even without a widget; a disabled container also stops the widget taking touches.
        this.enabled = enabled;
        if (widget != null) {
            widget.setTouchable(enabled);
        }
    }

    /**
     * A page effect that draws pages as textured cards starts: the widget renders into its bitmap
     * so the card shows it.
     */
    public void onShow() {
        if (widget != null) {
            // Each onShow must be followed by onHide, or the widget keeps drawing into its bitmap.
            widget.activeDrawToBitmap();
        }
    }

    /**
     * The page effect has ended: the widget draws itself again.
     */
    public void onHide() {
        if (widget != null) {
            widget.deactiveDrawToBitmap();
        }
    }
}
