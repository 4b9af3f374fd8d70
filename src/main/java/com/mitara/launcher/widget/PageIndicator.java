/*
 * Draws a row of IndicatorDot children, one per page, inside dotGroup and tracks the current page.
 * setPageCount adds or removes dots at the end and recomputes contentWidth, which layoutIndicator
 * uses to centre the row above the dock of the WorkspacePage parent. setCurrentPage sets each
 * dot's shader Offset to -1, 0 or 1 depending on its side of the target. onPageScrolled blends the
 * current dot and one neighbour between those values during a swipe. Alpha is read from the first
 * dot, and valid values are pushed to every dot.
 */
package com.mitara.launcher.widget;

import com.melterio.callback.XContext;
import com.melterio.graphics.ShortColor;
import com.melterio.graphics.Vector4;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.ui.LauncherConfig;
import com.melterio.launcher.ui.ThemeUiLoader;
import com.melterio.launcher.ui.views.IndicatorStyle;
import com.melterio.view.Rectangle;
import com.melterio.view.ViewNode;

public class PageIndicator extends Rectangle
{
    /**
     * Theme source for dot width, gap and dot textures. IndicatorDot reads this package-visible
     * field directly.
     */
    IndicatorStyle dimenProvider;
    private Rectangle dotGroup;
    private float dotGap;
    private float dotWidth;
    private float contentWidth;
    private int currentPage;
    private float activeScale;
    /**
     * Multiplies scroll progress in onPageScrolled so a dot reaches full offset before the swipe
     * ends. With 1.8, progress 0.56 already gives 1.008, which clamps to 1.
     */
    private float offsetFactor;
    private Launcher launcher;

    public PageIndicator(Launcher launcher, XContext ctx, float x, float y, float width, float height) {
        super(ctx, x, y, width, height, 1, 1, new ShortColor(255, 0, 0, 255));
        this.currentPage = 0;
        this.contentWidth = 0.0f;
        this.dotGap = 6.0f;
        this.dotWidth = 50.0f;
        this.activeScale = 1.15f;
        this.offsetFactor = 1.8f;
        this.setTouchable(false);
        this.launcher = launcher;
        dimenProvider = ((ThemeUiLoader) this.launcher.getThemeManager().getUiController()).workSpace;
        this.setName("page_indicator_panel");
        // These theme values replace the defaults of 50 and 6 set above.
        this.dotWidth = dimenProvider.getFloat("indicator_dot_width");
        this.dotGap = dimenProvider.getFloat("indicator_dot_gap");
        this.dotGroup = new Rectangle(ctx, 0, 0, com.melterio.launcher.data.LauncherConfig.screenWidth, 30, 1, 1, new ShortColor(0, 0, 0, 255));
        this.dotGroup.setName("page_indicator_dot_group");
        this.dotGroup.setBucket(2);
        this.dotGroup.setPosition(new Vector4(0.0f, 0.0f, 0.0f));
        this.addChild(this.dotGroup);
    }

    public void setPageCount(int pageCount) {
        if(dotGroup == null) {
            return;
        }
        int dotCount = dotGroup.numChildren();
        // Nothing happens when the count already matches, so contentWidth is recomputed only on a
        // change.
        if(dotCount != pageCount) {
            int i;
            if(dotCount < pageCount) {
                for(i = 0; i < pageCount - dotCount; i++) {
                    addDot();
                }
            }else if(dotCount > pageCount) {
                for(i = 0; i < dotCount - pageCount; i++) {
                    removeDot();
                }
            }
            dotCount = dotGroup.numChildren();
            float dotW = dotWidth * dotCount;
            // Width is n dots plus n-1 gaps. For example, 5 dots of 50 with gap 6 give 250+24 =
            // 274.
            this.contentWidth = dotW + (dotCount - 1) * this.dotGap;
            // If dots were removed past the current page, currentPage moves to the last dot (or 0)
            // and the offsets are reapplied.
            if(this.currentPage > dotCount - 1) {
                this.currentPage = Math.max(0, dotCount - 1);
                setCurrentPage(this.currentPage);
            }
        }
    }

    public int getCount() {
        return dotGroup == null ? 0 : dotGroup.numChildren();
    }

    public void layoutIndicator() {
        // Requires a WorkspacePage parent and uses its dock height as the baseline. X is
        // (screenWidth - contentWidth)/2, so a 1080-wide screen and a 274-wide row give x = 403.
        float panelY = ((WorkspacePage) getParent()).getDock().getHeightLocal();
        if(((WorkspacePage) getParent()).getPagedView().getViewMode() == WidgetMode.SIMPLE) {
            // Centred horizontally. In the non-SIMPLE mode the row sits pageIndicatorMove higher.
            setPosition(new Vector4((com.melterio.launcher.data.LauncherConfig.screenWidth - this.contentWidth) / 2.0f, panelY + LauncherConfig.indicatorToDock, 1.8000001f));
        }
        else {
            setPosition(new Vector4((com.melterio.launcher.data.LauncherConfig.screenWidth - this.contentWidth) / 2.0f, panelY + LauncherConfig.indicatorToDock - LauncherConfig.pageIndicatorMove, 1.8000001f));
        }
    }

    private void addDot() {
        IndicatorDot dot = new IndicatorDot(this, super.mXContext, 0.0f, 0.0f, this.dotWidth, this.dotWidth);
        dot.setBucket(2);
        // Each dot goes at index × (dotWidth + dotGap). The row stays contiguous because dots are
        // only appended and removed at the end.
        dot.setPosition(this.dotGroup.numChildren() * (this.dotWidth + this.dotGap), 0.0f);
        dot.setName("DotItem-" + this.dotGroup.numChildren());
        this.dotGroup.addChild(dot);
    }

    private void removeDot() {
        if(dotGroup != null && dotGroup.numChildren() > 0) {
            // Removes and destroys the last dot, mirroring the append order of addDot.
            ViewNode child = dotGroup.removeChildAt(dotGroup.numChildren() - 1);
            if(child != null) {
                child.destroy();
            }
        }
    }

    public void setCurrentPage(int targetPageIndex) {
        // Both the stored and the target index must be valid dot indices; otherwise nothing
        // changes, including currentPage.
        if(this.currentPage < 0 || targetPageIndex < 0 || this.currentPage > this.dotGroup.numChildren() - 1 || targetPageIndex > this.dotGroup.numChildren() - 1) {
            return;
        }
        for(int i = 0; i < this.dotGroup.numChildren(); ++i) {
            IndicatorDot dotChild = (IndicatorDot)this.dotGroup.getChildAt(i);
            int f_uniformID = dotChild.getMaterial().get(0).getUniformID("Offset");
            // Dots before the target get -1, dots after it get 1, and the target gets 0. For
            // example, target 2 of 4 dots gives -1, -1, 0, 1.
            if(i < targetPageIndex) {
                dotChild.getMaterial().get(0).setFloatValue(f_uniformID, -1.0f);
            }
            else if(i > targetPageIndex) {
                dotChild.getMaterial().get(0).setFloatValue(f_uniformID, 1.0f);
            }
            else {
                dotChild.getMaterial().get(0).setFloatValue(f_uniformID, 0.0f);
            }
            // Rescales each dot by dotWidth / getWidth(0); the ratio is 1 when the two already
            // agree.
            float v = dotWidth / dotChild.getWidth(0);
            dotChild.scale(v, v, 0.0f, dotChild.getCenter());
        }
        this.currentPage = targetPageIndex;
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    public void onPageScrolled(float pageProgress) {
        IndicatorDot leftDot = null;
        IndicatorDot midDot = null;
        IndicatorDot rightDot = null;
        int f_uniformID;
        if(this.currentPage < 0 || this.currentPage > this.dotGroup.numChildren() - 1) {
            return;
        }
        // leftDot is the current page's dot, midDot the one before it and rightDot the one after;
        // the neighbours stay null at the row's ends.
        leftDot = (IndicatorDot)this.dotGroup.getChildAt(this.currentPage);
        if(this.currentPage - 1 >= 0) {
            midDot = (IndicatorDot)this.dotGroup.getChildAt(this.currentPage - 1);
        }
        if(this.currentPage + 1 <= this.dotGroup.numChildren() - 1) {
            rightDot = (IndicatorDot)this.dotGroup.getChildAt(this.currentPage + 1);
        }
        // Progress in [0,1] moves the current dot toward 1 and the previous dot from -1 toward 0.
        // Progress in [-1,0) moves the current dot toward -1 and the next dot from 1 toward 0. Any
        // value outside [-1,1] is ignored.
        if(!(pageProgress >= -1.0f && pageProgress < 0.0f)) {
            if(!(pageProgress >= 0.0f && pageProgress <= 1.0f)) { return; }
            float delta_offset = this.offsetFactor * pageProgress;
            if(delta_offset > 1.0f) {
                delta_offset = 1.0f;
            }
            f_uniformID = leftDot.getMaterial().get(0).getUniformID("Offset");
            leftDot.getMaterial().get(0).setFloatValue(f_uniformID, delta_offset);
            if(midDot != null) {
                // At progress 0.5 the previous dot gets (0.5-1)×1.8 = -0.9. Below about 0.44 the
                // result clamps to -1.
                delta_offset = (pageProgress - 1.0f) * this.offsetFactor;
                if(delta_offset < -1.0f) {
                    delta_offset = -1.0f;
                }
                f_uniformID = midDot.getMaterial().get(0).getUniformID("Offset");
                midDot.getMaterial().get(0).setFloatValue(f_uniformID, delta_offset);
            }
        }
        else {
            // At progress -0.5 the current dot gets -0.9, and the next dot gets (1-0.5)×1.8 = 0.9.
            float delta_offset = this.offsetFactor * pageProgress;
            if(delta_offset < -1.0f) {
                delta_offset = -1.0f;
            }
            f_uniformID = leftDot.getMaterial().get(0).getUniformID("Offset");
            leftDot.getMaterial().get(0).setFloatValue(f_uniformID, delta_offset);
            if(rightDot != null) {
                delta_offset = (1.0f + pageProgress) * this.offsetFactor;
                if(delta_offset > 1.0f) {
                    delta_offset = 1.0f;
                }
                f_uniformID = rightDot.getMaterial().get(0).getUniformID("Offset");
                rightDot.getMaterial().get(0).setFloatValue(f_uniformID, delta_offset);
            }
        }
    }

    @Override
    public float getAlpha() {
        // With no dots, 0 is reported.
        if(this.dotGroup != null && this.dotGroup.numChildren() > 0) {
            return ((IndicatorDot)this.dotGroup.getChildAt(0)).getAlpha();
        }
        return 0.0f;
    }

    @Override
    public void setAlpha(float value) {
        // Out-of-range values are ignored. Below 0.1 the panel is marked not drawable, but the
        // dots still receive the value.
        if(value < 0.0f || value > 1.0f) {
            return;
        }
        if(value >= 0.0f && value < 0.1f) {
            setDrawAble(false);
        }
        else {
            setDrawAble(true);
        }
        for(int i = 0; i < this.dotGroup.numChildren(); ++i) {
            ((IndicatorDot)this.dotGroup.getChildAt(i)).setAlpha(value);
        }
    }

    public float getContentWidth() {
        return this.contentWidth;
    }
}
