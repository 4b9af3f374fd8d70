/*
 * Lays out the panel's launcher cells as a scaled 3x3 preview and builds tweens that move them
 * between this grid and positions in a parent container. arrangeGrid runs on each size change,
 * picks one uniform scale and records a slot center per child. animateIn and animateOut first
 * record the children, then reparent each one into parentContainer and push staggered tweens onto
 * the caller's Timeline. After that, detachContent returns the recorded cells to the panel, while
 * releaseChildren, clearAllChildren and destroy remove and destroy them instead.
 */
package com.mitara.launcher.widget;

import com.mitara.launcher.ListDumper;
import com.mitara.launcher.RectangleAccessor;
import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.ui.LauncherConfig;
import com.melterio.product.sprite.TextSprite;
import com.melterio.view.ContainerView;
import com.melterio.view.Rectangle;
import com.melterio.view.ViewNode;

import java.util.ArrayList;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Cubic;

public class PreviewPanel extends Rectangle {

    // Stagger steps for the 3x3 cells, one row per quadrant
    private static final int[][] cellDelayTable = { { 4, 3, 2, 3, 2, 1, 2, 1, 0 },
            { 2, 3, 4, 1, 2, 3, 0, 1, 2 }, { 2, 1, 0, 3, 2, 1, 4, 3, 2 },
            { 0, 1, 2, 1, 2, 3, 2, 3, 4 } };

    /**
     * Uniform cell scale from the last arrangeGrid; animateIn starts cells at this scale.
     */
    private float previewScale = 1.0f;
    /**
     * Cells recorded by captureChildren; after an animation they sit in parentContainer until
     * detachContent or releaseChildren.
     */
    private ArrayList<LauncherCell> detachedChildren = new ArrayList<LauncherCell>();
    /**
     * Panel-space centers in child order, rebuilt by every arrangeGrid.
     */
    private ArrayList<Vector4> slotCenters = new ArrayList<Vector4>();
    private float itemSize = LauncherConfig.iconSizeWithShadow;
    private ContainerView parentContainer;

    public PreviewPanel(XContext context, ContainerView container, float w, float h) {
        super(context, w, h, 1, 1);
        parentContainer = container;
        setName("FolderPreviewContainer");
    }

    @Override
    protected void onSizeChange(float w, float h) {
        arrangeGrid();
    }

    /**
     * Three cells per axis share the space left after two margins and two inner gaps, and the
     * tighter axis fixes one scale for both. For a 300×330 panel with margin 1, smallGap 4 and
     * icon size 100, cells come to 96.67 wide and 106.67 high. The width scale 0.9667 wins, gapX
     * is 1 and gapY is (330 − 290 − 8) / 2 = 16.
     */
    public void arrangeGrid() {
        // Gaps come from com.melterio.product.app.LauncherConfig, while icon and cell sizes come
        // from the imported ui LauncherConfig.
        final int totalInnerPaddingH = com.melterio.product.app.LauncherConfig.smallGap + com.melterio.product.app.LauncherConfig.smallGap;
        final int totalInnerPaddingV = com.melterio.product.app.LauncherConfig.smallGap + com.melterio.product.app.LauncherConfig.smallGap;

        final int margin = com.melterio.product.app.LauncherConfig.hairlineGap;

        float cellWidth = (getWidthLocal() - 2 * margin - totalInnerPaddingH) / 3.0f;
        float cellHeight = (getHeightLocal() - 2 * margin - totalInnerPaddingV) / 3.0f;

        float scaleV = cellWidth / LauncherConfig.iconSizeWithShadow;
        float scaleH = cellHeight / LauncherConfig.iconSizeWithShadow;
        float scaleXY;
        float gapX, gapY;
        if (scaleV < scaleH) {
            scaleXY = scaleV;
            gapX = margin;
            gapY = (getHeightLocal() - 3.0f * cellWidth - totalInnerPaddingV) / 2.0f;
        } else {
            scaleXY = scaleH;
            gapX = (getWidthLocal() - cellHeight * 3.0f - totalInnerPaddingH) / 2.0f;
            gapY = margin;
        }
        itemSize = LauncherConfig.iconSizeWithShadow * scaleXY;

        Vector4 off = new Vector4();
        slotCenters.clear();
        for (int i = 0; i < numChildren(); i++) {
            LauncherCell cell = (LauncherCell) getChildAt(i);
            cell.resize(LauncherConfig.pageCellWidth, LauncherConfig.pageCellHeight);
            cell.setScale(scaleXY, scaleXY, scaleXY, cell.getIconRect().getCenter());
            // Row 0 gets the largest y offset and row 2 the smallest; child 5, for example, is
            // column 2, row 1.
            int col = i % 3, row = i / 3;
            off.x = com.melterio.product.app.LauncherConfig.smallGap + col * (itemSize + gapX) + itemSize / 2f;
            off.y = com.melterio.product.app.LauncherConfig.smallGap + (3 - row - 1) * (itemSize + gapY) + itemSize / 2f;
            cell.setPositionByPoint(off, cell.getIconRect().getCenter());
            // off is reused on every pass, so each stored center has to be a copy.
            slotCenters.add(off.copy());
        }
        previewScale = scaleXY;

    }

    public float getCellScale() {
        return previewScale;
    }

    /**
     * Indexes outside the recorded slots get the panel's getCenter(-1) instead of failing.
     */
    public Vector4 getSlotCenter(int slot) {
        return (slot >= 0 && slot < slotCenters.size()) ? slotCenters.get(slot)
                : getCenter(-1);
    }

    /**
     * Maps the point's side of center to 0–3: 0 is greater x and lower y, 2 is greater x with y
     * equal or higher, 1 is x not greater with lower y, and 3 is the rest.
     */
    public static final int getQuadrant(Vector4 center, Vector4 point) {
        if (center.x < point.x)
            return center.y > point.y ? 0 : 2;
        return center.y > point.y ? 1 : 3;
    }

    /**
     * Records the children before animateIn or animateOut reparents them, so that detachContent
     * or releaseChildren can find them again.
     */
    private void captureChildren() {
        detachedChildren.clear();
        for (int i = 0; i < numChildren(); i++) {
            detachedChildren.add((LauncherCell) getChildAt(i));
        }
    }

    /**
     * Only cells still available are removed from parentContainer and destroyed; the record is
     * cleared either way.
     */
    public void releaseChildren() {
        for (int i = 0; i < detachedChildren.size(); i++) {
            LauncherCell deleteChild = detachedChildren.get(i);
            if (deleteChild.isAvailable()) {
                parentContainer.removeChild(deleteChild);
                deleteChild.destroy();
            }
        }
        detachedChildren.clear();
    }

    /**
     * Each cell leaves the panel for parentContainer at its current on-screen spot and panel
     * scale, then tweens to scale 1 and to offsets[i]; offsets needs an entry per child index. The
     * returned value is the full length in seconds.
     */
    public float animateIn(Timeline tweens, ArrayList<Vector4> offsets, float delay, int quad) {
        float totalDelay = 0;
        float duration = 0.3f;
        float moveDuration = 0.060000002f;

        captureChildren();

        // Walking backwards keeps getChildAt(i) valid, since removing index i leaves indexes 0 to
        // i-1 unchanged.
        for (int i = numChildren() - 1; i > -1; i--) {

            LauncherCell cell = (LauncherCell) getChildAt(i);
            Vector4 orig = cell.getCenter(1);
            float targetWidth = cell.getWidth(1);
            removeChild(cell);
            parentContainer.addChild(cell);

            // Width read before the reparent, over width read after it, times previewScale gives
            // the starting scale, so the cell keeps its preview size in its new parent.
            float scale = targetWidth * previewScale / cell.getWidth(1);

            cell.setScaleFormCenter(scale, scale, scale);
            cell.setPositionByPoint(getVecToLocalSpaceFromGlobal(parentContainer, orig), 3);
            float t = delay + cellDelayTable[quad][i] * 0.03f;
            totalDelay = Math.max(totalDelay, t);
            cell.setScalePoint(cell.getIconRect().getCenter());

            Tween tween = Tween.to(cell, 9, duration).target(1, 1, 1).ease(Cubic.OUT).delay(t);
            tweens.push(tween);

            // A 0.06 s tween starts at the same delay; the position tween waits for it to finish.
            tween = Tween.to(cell, RectangleAccessor.combineFlags(5, 2), moveDuration)
                    .target(3f).ease(Cubic.IN).delay(t);
            tweens.push(tween);

            cell.setAnchorPoint(cell.getIconRect().getCenter());
            Vector4 offsetLocal = offsets.get(i);
            ListDumper.logMessage("preview " + i +" centerParent "+offsetLocal);
            // Runs for the remaining 0.24 s, so every cell finishes its move at t + 0.3 s.
            tween = Tween.to(cell, 11, duration - moveDuration)
                    .target(offsetLocal.x, offsetLocal.y, offsetLocal.z).ease(Cubic.OUT).delay(t + moveDuration);
            tweens.push(tween);

            TextSprite labelView = cell.getLabelView();
            if (labelView != null){
                labelView.setAlpha(0.0f);
                // The label starts hidden and fades in over the second half, from t + 0.15 s to t
                // + 0.3 s.
                tween = Tween.to(labelView, 4, duration * 0.5f).target(1f).ease(Cubic.OUT).delay(t + duration * 0.5f);
                tweens.push(tween);
            }
            
            cell.setIconDrawable(true);
        }
        // With delay 0.1 and a largest step of 4, this returns 0.1 + 0.12 + 0.3 = 0.52 s.
        return duration + totalDelay;
    }

    /**
     * Reverses animateIn. Each cell starts at full scale at offsets[i], converted into
     * parentContainer space, and shrinks back onto its panel slot. A later detachContent is what
     * returns the cells to the panel.
     */
    public float animateOut(Timeline tweens, ArrayList<Vector4> offsets, float delay, int quad) {
        float totalDelay = 0;
        float finalScale;
        float duration = 0.3f;
        Vector4 position;

        captureChildren();

        for (int i = numChildren() - 1; i > -1; i--) {
            LauncherCell cell = (LauncherCell) getChildAt(i);
            position = offsets.get(i);
            float objectWidth = cell.getWidth(1);
            removeChild(cell);
            parentContainer.addChild(cell);

            cell.setScaleFormCenter(1, 1, 1);
            cell.setPositionByPoint(getVecToLocalSpaceFromGlobal(parentContainer, position), 3);
            // Width before the reparent over width after it, so reaching this scale restores the
            // size the cell had in the panel.
            finalScale = (objectWidth / cell.getWidth(1));

            float t = delay + cellDelayTable[quad][i] * 0.03f;
            totalDelay = Math.max(totalDelay, t);

            cell.setScalePoint(cell.getIconRect().getCenter());
            Tween tween = Tween.to(cell, 9, duration).target(finalScale, finalScale, finalScale)
                    .ease(Cubic.OUT).delay(t);
            tweens.push(tween);
            cell.setAnchorPoint(cell.getIconRect().getCenter());
            // transformToGlobal changes its argument in place, so it works on a copy to keep
            // slotCenters in panel space.
            Vector4 offset = getSlotCenter(i).copy();
            transformToGlobal(offset);
            ListDumper.logMessage("preview " + i +" centerParent "+offset);
            tween = Tween.to(cell, 11, duration).target(offset.x, offset.y, offset.z)
                    .ease(Cubic.OUT).delay(t);
            tweens.push(tween);

            TextSprite labelView = cell.getLabelView();
            if (labelView != null) {
                labelView.setAlpha(1.0f);
                // The label fades out over the first half of the cell's move.
                tween = Tween.to(labelView, 4, duration * 0.5f).target(0f).ease(Cubic.OUT).delay(t);
                tweens.push(tween);
            }
            
            cell.setIconDrawable(true);
            
        }
        return duration + totalDelay;
    }

    /**
     * Builds a parallel timeline that takes the matching cell, still a child of the panel, to
     * scale 1 at the panel's getCenter(-1) with its label visible. Returns null when the item is
     * not found.
     */
    public Timeline getReplaceWithFinalItemAnim(ItemInfo itemInfo) {
        ListDumper.logMessage("getReplaceWithFinalItemAnim");
        // Find the index of the item in the list
        int index = indexOfItem(itemInfo);
        if (index > -1 && index < numChildren()) {
            LauncherCell cell = (LauncherCell) getChildAt(index);
            if (cell != null) {
                Timeline tweens = Timeline.createParallel();
                final float duration = 0.3f;
                Vector4 offset = getCenter(-1);
                Vector4 center = cell.getIconRect().getCenter();
                cell.setScalePoint(center);
                cell.setAnchorPoint(center);
                Tween animOut = Tween.to(cell, 9, duration)
                        .target(1.0f, 1.0f, 1.0f)
                        .ease(Cubic.OUT);
                tweens.push(animOut);
                
                animOut = Tween.to(cell, 11, duration)
                        .target(offset.x, offset.y, offset.z).ease(Cubic.OUT);
                tweens.push(animOut);
                
                TextSprite labelView = cell.getLabelView();
                if (labelView != null) {
                    labelView.setAlpha(1.0f);
                    animOut = Tween.to(labelView, 4, duration).target(1.0f)
                            .ease(Cubic.OUT);
                    tweens.push(animOut);
                }
                return tweens;
            }
        }
        return null;
    }

    /**
     * The search runs from the last child, so with duplicates the highest index wins; a null
     * target gives -1.
     */
    public int indexOfItem(ItemInfo target) {
        if (target != null) {
            for (int i = numChildren() - 1; i > -1; i--) {
                LauncherCell cell = (LauncherCell) getChildAt(i);
                if (target.equals(cell.getItemInfo())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void setAllDrawable(boolean drawable) {
        for (int i = 0; i < numChildren(); i++) {
            LauncherCell cell = (LauncherCell) getChildAt(i);
            cell.setDrawAble(drawable);
        }
    }

    /**
     * Indexes out of range are ignored.
     */
    public void setItemVisible(int i, boolean drawable) {
        if (i >= 0 && i < numChildren()) {
            LauncherCell cell = (LauncherCell) getChildAt(i);
            cell.setDrawAble(drawable);
        }
    }

    /**
     * Child icons follow the given alpha, but labels are set to 0 whatever alpha is passed.
     */
    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        for (int i = 0; i < numChildren(); i++) {
            LauncherCell cell = (LauncherCell) getChildAt(i);
            cell.setAlpha(alpha);
            TextSprite labelView = cell.getLabelView();
            if (labelView != null) {
                labelView.setAlpha(0f);
            }
        }
    }

    /**
     * Undoes the reparenting from the last animation: each recorded cell goes back into the panel,
     * appended in recorded order.
     */
    public void detachContent() {
        for (int i = 0; i < detachedChildren.size(); i++) {
            LauncherCell cell = detachedChildren.get(i);
            parentContainer.removeChild(cell);
            addChild(cell);
        }
        detachedChildren.clear();
    }

    /**
     * Destroys available children from the end, then any cells still recorded from an animation,
     * and drops the slot centers.
     */
    @Override
    public void clearAllChildren() {
        for (int i = _children.size() - 1; i >= 0; i--) {
            ViewNode child = getChildAt(i);
            if (child.isAvailable()) {
                removeChildAt(i);
                child.destroy();
            }
        }
        releaseChildren();
        slotCenters.clear();
    }

    /**
     * Recorded cells are released while parentContainer is still set, since releaseChildren needs
     * it.
     */
    @Override
    public void destroy() {
        releaseChildren();
        slotCenters.clear();
        parentContainer = null;
        super.destroy();
    }
}
