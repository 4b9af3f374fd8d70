/*
 * Finishes a cell's item-swap tween. The incoming item takes over the cell's current area, page
 * index and cell index, and the icon's alpha and scale are reset to 1. The item is then bound to
 * the cell, and the optional runnable runs last, after all state is restored.
 */
package com.mitara.launcher.widget;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.melterio.launcher.data.ItemInfo;

class AnimEndCallback implements TweenCallback {
    final LauncherCell host;
    final ItemInfo item;
    final Runnable callback;

    AnimEndCallback(LauncherCell cell, ItemInfo itemInfo, Runnable runnable) {
        host = cell;
        item = itemInfo;
        callback = runnable;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        // Position is copied from the cell's current item before setItemInfo replaces it, so the
        // new item lands in the same slot.
        this.item.area = this.host.itemInfo.area;
        this.item.pageIndex = this.host.itemInfo.pageIndex;
        this.item.cellIndex = this.host.itemInfo.cellIndex;
        this.host.iconRect.setAlpha(1.0f);
        this.host.iconRect.setScaleFormCenter(1.0f, 1.0f, 1.0f);
        this.host.setItemInfo(this.item);
        // A hidden label is left as it is; only a visible label gets full alpha back.
        if (this.host.labelView.isVisible()) {
            this.host.labelView.setAlpha(1.0f);
        }
        if (this.callback != null) {
            this.callback.run();
        }
    }
}
