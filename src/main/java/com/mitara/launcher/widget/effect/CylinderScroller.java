/*
 * Places the pages around a ring and turns the ring with the scroll. setup divides a full turn by
 * the child count and keeps a transformed copy of the first page's rotate point, so attach, which
 * calls setup, must come before onScroll. onScroll turns every page about Y by its slot angle less
 * the scroll offset, tilts the frame from the boundary value and scales the view from the host's
 * position.
 */
package com.mitara.launcher.widget.effect;

import com.mitara.launcher.widget.PageScroller;
import com.mitara.launcher.widget.PagedView;
import com.mitara.launcher.widget.PageWidget;
import com.melterio.graphics.Vector4;
import com.melterio.util.MathUtils;

public class CylinderScroller implements PageEffect{
    private PagedView scroller =null;
    private PageScroller host;
    float pageSize=0;
    float angleStep; 
    float radius;
    float rotationOffset=0;
    Vector4 rotateCenter;
    @Override
    public void show() {
        
    }

    @Override
    public void hide() {
        
    }

    @Override
    public void onScroll(int id, float progress, float boundry) {
        int scrollIndex = scroller.getOrderIndex(id);
        if(-1==scrollIndex)scrollIndex=0;
        // With 6 pages angleStep is 2π/6, so scroll index 1 at progress 0.5 gives an offset of
        // π/6.
        rotationOffset = angleStep*(scrollIndex-progress);
        for(int i=0;i<scroller.getOrderSize();i++){
            int index = scroller.getOrderIndex(i);
            PageWidget page= (PageWidget) scroller.mPageFrame.getChildAt(index);
            page.setRotate(0, index*angleStep-rotationOffset, 0, page.getRotatePoint());
        }
        // Tilt the page frame, clamped to a quarter turn
        float degree = 0.29670596f-1.5707964f*boundry;
        degree=Math.abs(degree)>=1.5707964f?MathUtils.signum(degree)*1.5707964f:degree;
        
        scroller.mPageFrame.setRotate(degree, 0, 0, rotateCenter);
        if(null!=host){
            // A host position of 0.5 gives a scale of 0.8.
            float scale = 1-host.getCurrentPosition()*0.39999998f;
            scroller.setScale(scale,scale,scale,scroller.getScalePoint());
        }
        scroller.getScene().requestFrames(2);
    }

    @Override
    public void setup() {
        pageSize=scroller.mPageWidth;
        angleStep=6.2831855f/scroller.mPageFrame.numChildren();
        // Half the page width over the tan of half the step: 4 pages of width 100 give 50 /
        // tan(π/4) = 50.
        radius=((float)pageSize/2)/MathUtils.tan(angleStep/2);

        PageWidget page= (PageWidget) scroller.mPageFrame.getChildAt(0);
        rotateCenter=page.getRotatePoint().copy();
        page.transform(rotateCenter);
    }

    @Override
    public void attach(PagedView scroller, int pageid) {
        this.scroller = scroller;
        if(pageid<0||pageid>=this.scroller.mPageFrame.numChildren())pageid=0;
        setup();
    }

    @Override
    public void release() {
        // host is used here without a null check, so setHost must come first, and release leaves
        // host null.
        if(host.isFinished()){
            host.cancelFling();
        }
        host.reset();
        host=null;
    }

    @Override
    public void setHost(PageScroller scroller) {
        this.host=scroller;
    }

}
