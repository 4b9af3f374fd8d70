package com.mitara.launcher.widget;

import com.melterio.callback.XContext;
import com.melterio.graphics.ShortColor;
import com.melterio.graphics.Vector4;
import com.melterio.launcher.ui.LauncherConfig;
import com.melterio.product.sprite.TextSprite;
import com.melterio.view.Rectangle;

/**
 * Counter of the icons picked for packing, drawn in the status bar strip at the top of the
 * workspace while the multi-select (EDIT) mode is on: "count / most that can be packed".
 */
public class StatusbarTextView extends Rectangle {
    private final TextSprite countText;

    public StatusbarTextView(XContext ctx, float x, float y, float width, float height) {
        super(ctx, x, y, width, height, 1, 1, new ShortColor(0, 0, 0, 0));
        setName("StatusbarTextView");
        setBucket(2);
        setTouchable(false);
        // The font and the status bar height come from the product LauncherConfig, the packing
        // limit from the imported one.
        countText = new TextSprite(ctx, 0.0f, 0.0f, 0.5f, null, com.melterio.product.app.LauncherConfig.labelFont);
        countText.setBucket(2);
        countText.setTouchable(false);
        addChild(countText);
        setVisible(false);
    }

    public void setCount(int count) {
        // A count of 0 or less clears the text. A count of 3 with a limit of 12 shows "3 / 12".
        countText.setText(count > 0 ? count + " / " + LauncherConfig.maxPackedCells : null);
        layoutText();
        mXContext.requestRender();
    }

    /**
     * Clears the counter; the view keeps its visibility.
     */
    public void reset() {
        // Unlike setCount, it neither lays out nor requests a render.
        countText.setText(null);
    }

    @Override
    protected void onSizeChange(float width, float height) {
        super.onSizeChange(width, height);
        layoutText();
    }

    /**
     * Centres the text in the status bar strip at the top edge.
     */
    private void layoutText() {
        float barHeight = com.melterio.product.app.LauncherConfig.getStatusBarHeight();
        // Without a known bar height, the text's own height is used, putting it flush with the top
        // edge.
        if (barHeight <= 0) {
            barHeight = countText.getHeightLocal();
        }
        float textX = (getWidthLocal() - countText.getWidthLocal()) / 2.0f;
        // Width 720, height 100, bar 40, text 100 by 20: x = 310, y = 100 - 40 + 10 = 70.
        float textY = getHeightLocal() - barHeight + (barHeight - countText.getHeightLocal()) / 2.0f;
        countText.setPosition(new Vector4(textX, textY, 0.5f));
    }
}
