/*
 * A Rectangle wrapping a TextSprite that takes the title text and lends the rectangle its size.
 * contentView must be assigned before setTitle or syncSize.
 */
package com.mitara.launcher.widget;

import com.melterio.product.sprite.TextSprite;
import com.melterio.view.Rectangle;

public class ContentRectangle extends Rectangle {
    public TextSprite contentView;

    public void setTitle(String text) {
        contentView.setText(text);
    }

    public void syncSize() {
        resize(contentView.getWidthLocal(), contentView.getHeightLocal());
    }

    protected ContentRectangle() {
        super(null, 0.0f, 0.0f, 0, 0);
    }
}
