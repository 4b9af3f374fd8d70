/*
 * Moves a page container sideways with scroll progress and cross-fades the pages around the
 * current one. The constructor attaches at page 0, and updateScroll then shifts the frame by the
 * page's index and fraction and sets alpha on that page and its two neighbours.
 */
package com.mitara.launcher.widget.effect;

import com.mitara.launcher.widget.CellPage;
import com.mitara.launcher.widget.PageContainer;
import com.mitara.launcher.widget.PageListener;
import com.melterio.graphics.Vector4;

public class AlphaScroller {
    private PageContainer pageLayout = null;
    
    public AlphaScroller(PageContainer root){
        attach(root,0);
    }
    public void updateScroll(int id, float bottom, float top) {
        // An id the container does not know (-1) falls back to page 0.
        id=pageLayout.indexOfPage(id);
        if(-1==id)id=0;
        // Example: index 2, bottom 0.5, width 100 and gap 10 give x = (0.5 - 2) * 110 = -165.
        pageLayout.pageFrame.setPosition(new Vector4((bottom - id) * (pageLayout.pageWidth + pageLayout.pageGap), 0));
        CellPage  prev=pageLayout.getPageView(id);
        if(prev!=null){
            // The page fades only past 0.8: bottom 0.9 gives (1 - 0.9) / 0.2 = 0.5, and a |bottom|
            // of 1 or more gives 0.
            if(Math.abs(bottom)>0.8f)
            prev.setAlpha((1-(Math.abs(bottom)>1?1:Math.abs(bottom)))/0.19999999f);
            else
            prev.setAlpha(1);
            // Negative bottom fades in the next page over the first 0.2 of travel and hides the
            // previous one, and positive bottom mirrors this.
            if(bottom<0){
                CellPage prev2=pageLayout.getPageView(id+1);
                if(prev2!=null){
                    if(Math.abs(bottom)<0.19999999f)
                        prev2.setAlpha((bottom<0?-bottom:bottom)/0.19999999f);
                        else
                        prev2.setAlpha(1);
                }
                prev2=pageLayout.getPageView(id-1);
                if(prev2!=null)prev2.setAlpha(0f);
            }else{
                CellPage prev2=pageLayout.getPageView(id-1);
                if(prev2!=null){
                    if(Math.abs(bottom)<0.19999999f)
                        prev2.setAlpha((bottom<0?-bottom:bottom)/0.19999999f);
                        else
                        prev2.setAlpha(1);
                }
                prev2=pageLayout.getPageView(id+1);
                if(prev2!=null)prev2.setAlpha(0f);
            }
        }
    }
   
    public void show() {
        
    }

    public void hide() {
       
    }

    public void setup() {
        
    }

    public void attach(PageContainer cellLayout, int pageid) {
        this.pageLayout= cellLayout;
        if(pageid<0||pageid>=this.pageLayout.pageFrame.numChildren())pageid=0;
        pageLayout.pageFrame.setPosition(new Vector4(-pageid * (pageLayout.pageWidth + pageLayout.pageGap), 0));
    }

    public void release() {
        
    }
    public void setListener(PageListener listener){
        
    }
}
