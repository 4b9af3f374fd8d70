/*
 * Keeps spare PageWidget objects as children of a hidden frame attached to the given container.
 * fillPages tops the pool up with new pages, and recyclePage takes pages back until a size bound
 * is reached, destroying any extras. takePage pops the last child and makes it visible.
 * updateConfig changes the size and bound used by later fills and recycles, but leaves pages
 * already in the pool as they are.
 */
package com.mitara.launcher.widget;

import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.view.Rectangle;

public class PageCache {
	private Rectangle pageFrame;
	private int pageCount;
	private float pageWidth;
	private float pageHeight;
	private XContext context;
    public PageCache(Rectangle container, XContext ctx, float width, float height, int count) {
    	context = ctx;
		// The frame holds only pooled pages and is hidden right after being added, so cached pages
		// are not drawn.
		pageFrame = new Rectangle(ctx, width, height, 1, 1);
		pageFrame.setName("page_cache_frame");
		container.addChild(pageFrame);
		pageFrame.setVisible(false);
		pageWidth = width;
		pageHeight = height;
		pageCount = count;
	}
    
    public boolean isEmpty() {
    	boolean flag = true;
	    if(pageFrame != null && pageFrame.numChildren() > 0) {
	    	flag = false;
	    }
	    return flag;
	}
	
	/**
	 * Every frame child is cast to PageWidget, so only PageWidget objects may be added to the
	 * frame.
	 */
	public void hideAllPages() {
		int count = pageFrame.numChildren();
		for(int i=0; i<count; i++) {
			PageWidget page = (PageWidget) pageFrame.getChildAt(i);
			page.setVisible(false);
		}
		pageFrame.setVisible(false);
	}
	
	public void fillPages() {
		if(pageFrame != null) {
			PageWidget page;
			// Starting at numChildren()+1 caps the pool at pageCount-1 pages. For example, with 0
			// pooled and pageCount 4, i runs from 1 to 3 and creates pages indexed 1, 2 and 3.
			for(int i= pageFrame.numChildren()+1; i<pageCount ; i++) {
				page = new PageWidget(context,pageWidth,pageHeight);
				page.setPageIndex(i);
				page.setName("cache_page_index_" + page.getPageIndex());
				page.setCached(true);
				pageFrame.addChild(page);
			}
		}
	}
	
	public void recyclePage(PageWidget page) {
	   if(page != null) {
	   	if(pageFrame == null) {
	   		page.destroy();
	   	} else {
	   		int count = pageFrame.numChildren();
	   		// Uses the same pageCount-1 bound as fillPages. With pageCount 4, pages are accepted
	   		// while count is 0 to 2, and each gets index count+1.
	   		if(count < pageCount-1) {
	   			page.setPageIndex(count+1);
	   			page.setName("cache_page_index_" + page.getPageIndex());
	   			page.setCached(true);
	   			page.setVisible(false);
	   			// Inserting at count places the page last, which is where takePage pops next.
	   			pageFrame.addChildAt(page, count);
	   		} else {
	   			page.destroy();
	   		}
	   	}
	   } 
	}
	
	public void updateConfig(float width, float height, int count) {
		pageWidth = width;
		pageHeight = height;
		pageCount = count;	
	}
	
	public PageWidget takePage() {
		PageWidget widget = null;
		if(pageFrame != null && pageFrame.numChildren() > 0) {
			// Pops from the end, so the most recently recycled page is reused first. Returns null
			// when the pool is empty or the frame is missing.
			int last = pageFrame.numChildren()-1;
			widget = (PageWidget) pageFrame.getChildAt(last);
            widget.setVisible(true);
			pageFrame.removeChildAt(last);
		} 
		return widget;
	}
	
	public void scalePages(float scaleX,float scaleY, float scaleZ, Vector4 center) {
		// Scaling the frame scales every pooled page together.
		pageFrame.scale(scaleX, scaleY, scaleZ, center);
	}
	
	public void scalePagesWithIndex(float scaleX, float scaleY, float scaleZ, Vector4 center, int index){
		pageFrame.scale(scaleX, scaleY, scaleZ, center, index);
	}
    
    public void translatePages(Vector4 offset) {
		pageFrame.translate(offset);	
	}

}
