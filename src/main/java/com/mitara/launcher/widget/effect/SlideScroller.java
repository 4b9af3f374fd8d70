/*
 * Moves the page frame sideways with scroll progress, in a different way for each view mode.
 * SIMPLE also moves the start page along z by a fraction of the width and resets the following
 * page's z. COMPLEX and EDIT scale the spacing and refresh the drop page's capacity view while a
 * drag or a page move runs. The constructor attaches at page 0.
 */
package com.mitara.launcher.widget.effect;

import com.mitara.launcher.widget.PageScroller;
import com.mitara.launcher.widget.PagedView;
import com.mitara.launcher.widget.PageWidget;
import com.melterio.graphics.Vector4;
import com.melterio.launcher.launcher.Launcher;

public class SlideScroller implements PageEffect{
    private PagedView scroller =null;

    public SlideScroller(PagedView cellLayout) {
        attach(cellLayout, 0);
    }
    private Vector4 tempPosition;
    
    public void onScroll(int id, float bottom, float top) {
        switch(scroller.mViewMode) {
        case SIMPLE:
            int startIndex = id;//the last displayed page, displayed by layer align to top
            float progress = bottom;//the fraction of the top page
            // Positive progress on any page but the first steps back one page: id 3 with bottom
            // 0.25 gives startIndex 2 and progress -0.75.
            if(progress>0 && id>0) {
                startIndex= id-1;
                progress=progress-1;//the fraction of the bottom page
            }
            int orderIndex = scroller.getOrderIndex(id);
            if(-1==orderIndex)orderIndex=0;
            // The frame uses the order index of id, not startIndex: order index 1, bottom 0.25,
            // width 500 and spacing 20 give x = -390.
            scroller.mPageFrame.setPosition(new Vector4((bottom - orderIndex) * (scroller.mPageWidth + scroller.mPageSpacing), 0));
            
            int startOrderIndex = scroller.getOrderIndex(startIndex);
            if(-1 != startOrderIndex) {
                PageWidget lastPage = scroller.getPageAt(startOrderIndex);
                tempPosition = lastPage.getPosition();
                // Width 500 at progress -0.75 puts the page at z = -75.
                tempPosition.z = scroller.mPageWidth * 0.2f * progress;
                lastPage.setPosition(tempPosition);
            }
            
            // The index is clamped to the page count for the mode, so the reset is skipped once
            // startIndex reaches that count.
            int endIndex = Math.min(startIndex + 1, scroller.getPageCountForMode());
            if(endIndex > startIndex) {
                int endOrderIndex = scroller.getOrderIndex(endIndex);
                if(-1 != endOrderIndex) {
                    PageWidget firstPage = scroller.getPageAt(endOrderIndex);
                    tempPosition.set((endIndex + progress) * (scroller.mPageWidth + scroller.mPageSpacing), 0, 0);
                    tempPosition = firstPage.getPosition();
                    tempPosition.z = 0;
                    firstPage.setPosition(tempPosition);
                }
            }
            break;
        case COMPLEX:
            // This uses the raw id and scales only the spacing: width 500, spacing 20, scale 0.5,
            // id 1 and bottom 0 give x = -510.
            scroller.mPageFrame.setPosition(new Vector4((bottom - id) * (scroller.mPageWidth + scroller.mPageSpacing * scroller.mScale), 0));
            if(((Launcher)scroller.mXContext.getActivity()).getDragController().isAnimating()) {
                PageWidget page = scroller.getPageAt(scroller.mDropIndex);
                if(page != null) {
                    scroller.updateCapacityView(page);
                }
            }
            break;
        case EDIT:
            scroller.mPageFrame.setPosition(new Vector4((bottom - id) * (scroller.mPageWidth + scroller.mPageSpacing * scroller.mScale), 0));
            if(((Launcher)scroller.mXContext.getActivity()).getWorkspace().isMovingPage()) {
                PageWidget page = scroller.getPageAt(scroller.mDropIndex);
                if(page != null) {
                    scroller.updateCapacityView(page);
                }
            }
            break;
        default:
            break;
        }
    }

    public void setup() {
        
    }
    @Override
    public void attach(PagedView scroller, int pageid) {
        this.scroller = scroller;
        tempPosition = new Vector4();
        // Out-of-range start pages fall back to 0; page 2 with width 500 and spacing 20 starts the
        // frame at x = -1040.
        if(pageid<0||pageid>=this.scroller.mPageFrame.numChildren())pageid=0;
        this.scroller.mPageFrame.setPosition(new Vector4(-pageid * (this.scroller.mPageWidth + this.scroller.mPageSpacing), 0));
    }
    public void show() {
        
    }
    public void hide() {
        
    }
    public void release() {
        
    }
    @Override
    public void setHost(PageScroller scroller) {
        
        
    }

}
