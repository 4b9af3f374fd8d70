/*
 * Draws a page turn as an accordion fold on three overlay rectangles while the frame stays pinned
 * to whole pages. Each onScroll creates the overlays once, hides the real page, binds the textures
 * of the current and the neighbouring page, bends the front and shadow meshes and sets shader
 * alphas from one progress value. attach must come before onScroll because it supplies the page
 * sizes. setHost must also come first, because the host's fade alpha is read on every call. hide
 * shows the hidden page again.
 */
package com.mitara.launcher.widget.effect;

import android.graphics.drawable.Drawable;

import com.mitara.launcher.widget.PageScroller;
import com.mitara.launcher.widget.PagedView;
import com.mitara.launcher.widget.PageWidget;
import com.melterio.graphics.Vector4;
import com.melterio.launcher.ui.ThemeManager;
import com.melterio.launcher.ui.ThemeUiLoader;
import com.melterio.mesh.Vector3Buffer;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.util.MaterialHelper;
import com.melterio.util.TextureHelper;
import com.melterio.view.Rectangle;
import com.melterio.view.ViewNode;

public class FoldScroller implements PageEffect {
    /**
     * These are uniform handles looked up in createFoldRect, where the second fold rectangle's
     * lookup overwrites the first's; the same handles are then used on all three materials.
     */
    private int backAlphaId = 0; 
    private int drawAlphaId = 0;
    private int lightAlphaId = 0;
    private Texture placeholderTexture;
    private float pageWidth;
    private float pageHeight;
    private int pageGap;
    private Rectangle frontRect;
    private Rectangle backRect;
    private Rectangle shadowRect;
    private PageScroller effectController;
    private ViewNode activeView;
    /**
     * Vertex floats of the front mesh as first built, three per vertex; every deformation starts
     * from these, so offsets do not accumulate between frames.
     */
    float[] originalPoints;
    /**
     * Scratch array filled by the deform methods and uploaded to both the front and the shadow
     * mesh.
     */
    private float[] workingPoints;
    private PagedView scroller = null;
    /**
     * The overlays are built lazily on the first onScroll, which is why show and hide check them
     * for null.
     */
    private boolean initialized = false;
    
    @Override
    public void onScroll(int id, float bottom, float top) {
        int orderIndex = scroller.getOrderIndex(id);
        if(-1==orderIndex)orderIndex=0;
        scroller.mPageFrame.setPosition(
                new Vector4((-orderIndex * (pageWidth + pageGap)), 0));
        PageWidget page= scroller.getPageAt(orderIndex);
        initFolds(page);
        // This must run before updateFoldTextures, which reads the current page's draw layer
        // texture without preparing it itself.
        preparePage(page, scroller);
        activatePage(page);
        
        // Adjust the texture of the scrolling page and the next
        // It can optimize by saving the adjusted texture
        updateFoldTextures(id, bottom,  effectController.getFadeAlpha());   
        updateFolds(bottom);
        updateAlphas(bottom );
    }
    
    private void updateAlphas(float currentProgress) {
        // Example: bottom -0.3 gives 0.3 and bottom 0.3 gives 0.7; the one value drives LightAlpha
        // on the front and DrawAlpha on the back and the shadow.
        float progress = computeProgress(currentProgress);
        frontRect.getMaterial().get(0).setFloatValue(lightAlphaId, progress);
        backRect.getMaterial().get(0).setFloatValue(drawAlphaId, progress);
        shadowRect.getMaterial().get(0).setFloatValue(drawAlphaId, progress);
    }
    
    /**
     * The front must be deformed first: both passes share workingPoints and the shadow pass
     * rewrites only x, so the shadow mesh keeps the front's z bend.
     */
    private void updateFolds(float currentProgress) {
        updateFrontMesh(currentProgress);
        updateShadowMesh(currentProgress);
    }

    private void initFolds(PageWidget page) {
        if(!initialized) {
            frontRect = createFoldRect(page.cellFrame,
                    (int) page.cellFrame.getWidthLocal(), 
                    (int) page.cellFrame.getHeightLocal());
            backRect = createFoldRect(page.cellFrame,
                    (int) page.cellFrame.getWidthLocal(), 
                    (int) page.cellFrame.getHeightLocal());
            shadowRect = createShadowRect(page.cellFrame,
                    (int) page.cellFrame.getWidthLocal(), 
                    (int) page.cellFrame.getHeightLocal());
            // Note, the addChild sequence is imoportant, never change it unless you know what you are doing!
            scroller.addChild(frontRect);
            scroller.addChild(shadowRect);
            scroller.addChild(backRect);
            
            // Only the front mesh is snapshotted; the shadow rectangle is built with the same size
            // and grid, which the shared vertex arrays depend on.
            Vector3Buffer points = frontRect.getMesh().points();
            originalPoints = null;
            if(originalPoints == null) {
                workingPoints = new float[points.limit()];
                points.getArray(0, workingPoints);
                originalPoints = new float[workingPoints.length];
                System.arraycopy(workingPoints, 0, originalPoints, 0, workingPoints.length);
            }
            initialized = true;
        }
    }

    private void updateFoldTextures(int progressId, float currentProgress, float alpha) {
        int scrollIndex = scroller.getOrderIndex(progressId);
        if(-1 == scrollIndex) {
            scrollIndex = 0;
        }
        PageWidget page = scroller.getPageAt(scrollIndex);
        float alphaValue = (int) (255 * alpha);
        // BackAlpha follows the host's fade alpha on the front overlay and is set to zero on the
        // back overlay.
        frontRect.getMaterial().get(0).setFloatValue(backAlphaId, alpha);
        backRect.getMaterial().get(0).setFloatValue(backAlphaId, 0.0f);
        frontRect.setDrawAble(true);
        backRect.setDrawAble(true);
        PageWidget pageNext = null;
        int nextScrollIndex = -1;
        // Positive progress puts the current page on the back overlay and the previous page on the
        // front. Otherwise the roles swap and the next page is used.
        if(currentProgress > 0) {
            backRect.getMaterial().get(0)
                .setTexture(page.cellFrame.getDrawLayer().getTexture(), "ReverseMap");
            // The index wraps: for progressId 0 the neighbour is the last order slot, so with 5
            // pages it is getOrderIndex(4).
            nextScrollIndex = (progressId - 1) > -1 ?
                    scroller.getOrderIndex(progressId - 1) : scroller.getOrderIndex(scroller.getOrderSize() - 1);
            if(-1 != nextScrollIndex) {
                pageNext = scroller.getPageAt(nextScrollIndex);
                ensureDrawLayer(
                        pageNext,
                        pageNext.cellFrame,
                        (int) pageNext.cellFrame.getWidthLocal(), 
                        (int) pageNext.cellFrame.getHeightLocal());
                frontRect.getMaterial().get(0)
                        .setTexture(pageNext.cellFrame.getDrawLayer().getTexture(), "ReverseMap");
            } else {
                if( placeholderTexture != null) {
                    frontRect.getMaterial().get(0)
                    .setTexture(placeholderTexture, "ReverseMap");
                    frontRect.setDrawAble(false);
                }
            }
        } else {       
            frontRect.getMaterial().get(0)
                .setTexture(page.cellFrame.getDrawLayer().getTexture(), "ReverseMap");
            
            // The index wraps the other way: past the last slot the neighbour is order slot 0.
            nextScrollIndex = (progressId + 1) < scroller.getOrderSize() ?
                scroller.getOrderIndex(progressId + 1) : scroller.getOrderIndex(0); 
            if(-1 != nextScrollIndex) {
                pageNext = scroller.getPageAt(nextScrollIndex);
                ensureDrawLayer(pageNext,
                        pageNext.cellFrame,
                        (int) pageNext.cellFrame.getWidthLocal(), 
                        (int) pageNext.cellFrame.getHeightLocal());
                backRect.getMaterial().get(0)
                    .setTexture(pageNext.cellFrame.getDrawLayer().getTexture(), "ReverseMap");
            } else {
                if( placeholderTexture != null) {
                    backRect.getMaterial().get(0)
                    .setTexture(placeholderTexture, "ReverseMap");
                    backRect.setDrawAble(false);
                }
            }
        }
    }
    
    private void activatePage(PageWidget page) {
        // Hide the scrolling page while its folded copy is drawn,
        // and show the previously hidden one again
        if(activeView != null ) {
            activeView.setDrawAble(true);
        }
        activeView = page.cellFrame;
        activeView.setDrawAble(false);
    }

    private void preparePage(PageWidget page, PagedView pagedView) {
        ensureDrawLayer(page, page.cellFrame,
                (int) page.cellFrame.getWidthLocal(),
                (int) page.cellFrame.getHeightLocal());
    }

    @Override
    public void setup() {
        // Cached page sizes; onScroll uses the width and the spacing for the frame offset.
        pageWidth = scroller.getPageWidth();
        pageHeight = scroller.getPageHeight();
        pageGap = scroller.getPageSpacing();
    }
    
    @Override
    public void attach(PagedView scroller, int pageIndex) {
        this.scroller = scroller;
        setup();
    }

    @Override
    public void show() {
        if (frontRect != null) {
            frontRect.setDrawAble(true);
        }
        if (backRect != null) {
            backRect.setDrawAble(true);
        }
        if (shadowRect != null) {
            shadowRect.setDrawAble(true);
        }
    }

    @Override
    public void hide() {
        if (frontRect != null) {
            frontRect.setDrawAble(false);
        }
        if (backRect != null) {
            backRect.setDrawAble(false);
        }
        if (shadowRect != null) {
            shadowRect.setDrawAble(false);
        }
        // The real page is shown again only if its node is still available. It is then forgotten,
        // so a later activatePage does not show it again.
        if (activeView != null && activeView.isAvailable()) {
            activeView.setDrawAble(true);
        }
        activeView = null;
    }
    
    private Rectangle createFoldRect(Rectangle root, int width, int height) {
        Rectangle rect = new Rectangle(root.getContext(), width, height, 4, 1);
        Material material = root.getContext().getFileManager()
                .loadMaterialDef("shader/FoldingScroller.j3md").getDefaultTechnique()
                .createMaterial(root.getContext().getAssetLoader(), root.getScene().getWorldParams());
        // A half-size work-space texture fills the three page slots until updateFoldTextures binds
        // real page textures into ReverseMap.
        Texture content = ((ThemeUiLoader)ThemeManager.peekInstance().getUiController()).workSpace.createTexture(root.getContext(), width/2, height/2);
        Drawable light = ((ThemeUiLoader)ThemeManager.peekInstance().getUiController()).workSpace
                .getDrawable("screen_scroll_folding_light");
        // The light image is cached at full overlay size as LightMap, which updateAlphas fades
        // through LightAlpha.
        Texture lightTexture = TextureHelper.cacheTexture(scroller.mNavigator.getContext(),
                "screen_scroll_folding_light", light, 
                width, height);
        placeholderTexture = null;
        material.addTexture(content, "BackMap");
        material.addTexture(content, "FrontMap");
        material.addTexture(content, "ReverseMap");
        material.addTexture(lightTexture, "LightMap");
        backAlphaId = material.getUniformID("BackAlpha");
        drawAlphaId = material.getUniformID("DrawAlpha");
        lightAlphaId = material.getUniformID("LightAlpha");
        // With depth testing off, overlap is decided by draw order, which is why initFolds adds
        // the rectangles in a fixed sequence.
        material.setDepthTest(false);
        rect.materials().add(material);
        rect.setTouchable(false);
        return rect;
    }
    
    private Rectangle createShadowRect(Rectangle root, int width, int height) {
        Rectangle rect = new Rectangle(root.getContext(), width, height, 4, 1);
        // It uses the same shader as the fold rectangles, so updateAlphas can set DrawAlpha on it
        // with the handle looked up there.
        Material material = MaterialHelper.createMaterial(root, "shader/FoldingScroller.j3md");
        Drawable shadow = ((ThemeUiLoader)ThemeManager.peekInstance().getUiController()).workSpace.getDrawable("screen_scroll_folding_shadow");
        material.addTexture(TextureHelper.cacheTexture(scroller.mNavigator.getContext(),
                "screen_scroll_folding_shadow", 
                shadow, 
                width, height),  "ReverseMap");
        material.setDepthTest(false);
        rect.materials().add(material);
        rect.setTouchable(false);
        return rect;
    }
    
    private void ensureDrawLayer(PageWidget page, ViewNode view, int width, int height) {
            // A view without a draw layer goes through the page's applyFrameShader; otherwise its
            // existing layer is re-activated.
            if ( view.getDrawLayer() == null) {
                page.applyFrameShader();
            }else {
                view.activeDrawLayer();
            }
    }
    
    private void deformShadow(int i, float currentProgress) {
        float offSet = shadowRect.getWidthLocal();
        int xCount = shadowRect.getDivX();
        // Every vertex in the row moves left by width times progress: width 400 at progress 0.25
        // shifts each one by 100, and y and z stay as the front pass wrote them.
        float x = offSet * currentProgress;
        float[] targetPoints = workingPoints;
        float[] sourcePoints;
        sourcePoints = originalPoints;
        // Row i starts at i times the mesh stride and holds divX + 1 vertices of three floats (x,
        // y, z).
        int sourceIndex = i * shadowRect.getPositionArrayStride();
        for (int j = 0; j <= xCount; j++) {
            float sourceX = sourcePoints[sourceIndex];
            targetPoints[sourceIndex] = sourceX - x;
            sourceIndex += 3;
        }
    }
    
    private void deformFront(int i, float currentProgress) {
        float offSet = frontRect.getWidthLocal();
        int xCount = frontRect.getDivX();
        // Each of the xCount segments is secangle wide, and tmp is how far each one shrinks along
        // x at this progress.
        float  secangle=((float)offSet/xCount);
        float tmp = (float)offSet * currentProgress / xCount;
        float[] targetPoints = workingPoints;
        float[] sourcePoints;
        sourcePoints = originalPoints;
        int sourceIndex = i * frontRect.getPositionArrayStride();
        for (int j = 0; j <= xCount; j++) {
            float sourceX = sourcePoints[sourceIndex];
            float sourceY = sourcePoints[sourceIndex + 1];
            float sourceZ = sourcePoints[sourceIndex + 2];
            // Vertex j moves left by j segment shrinks plus a fifth of the width times progress,
            // so the sheet compresses toward its left edge while sliding.
            targetPoints[sourceIndex] = sourceX - j * tmp -0.2f*currentProgress*offSet;
            // Even vertices are pushed back by 0.8 times the depth d that keeps a shrunk segment
            // at its length, from seg² = (seg - tmp)² + d², and odd vertices keep their original
            // z, giving a zigzag. Example: width 400, 4 segments and progress 0.5 give seg 100 and
            // tmp 50, so vertex 2 moves 140 left and 69.3 back. For progress in 0..1, tmp stays
            // within 0..seg and the root is real.
            if(j%2==0) targetPoints[sourceIndex + 2] = sourceZ - 0.8f  * (float) Math.sqrt(secangle*secangle - (secangle - tmp) * (secangle - tmp));
            
            sourceIndex += 3;
        }
    }
    
    private float computeProgress(float currentProgress) {
        float progress;
        if(currentProgress < 0) {
            progress = -currentProgress;
        }else {
            progress = 1 - currentProgress;
        }
        return progress;
    }
    
    private void updateFrontMesh(float currentProgress) {
        Rectangle rect = frontRect;
        float progress = computeProgress(currentProgress);
        int yCount = rect.getDivY();
        // Rows run from 0 through divY inclusive, because divY cells have divY + 1 rows of
        // vertices.
        for (int i = 0; i <= yCount; i++) {
            deformFront(i, progress);
        }
        rect.getMesh().points().putArray(0, workingPoints, 0, workingPoints.length);
        rect.getMesh().updateVertices(); 
    }

    private void updateShadowMesh(float currentProgress) {
        Rectangle rect = shadowRect;
        float progress = computeProgress(currentProgress);
        int yCount = rect.getDivY();
        for (int i = 0; i <= yCount; i++) {
            deformShadow(i, progress);
        }
        rect.getMesh().points().putArray(0, workingPoints, 0, workingPoints.length);
        rect.getMesh().updateVertices();
    }
    
    @Override
    public void release() {
    }

    @Override
    public void setHost(PageScroller scroller) {
        this.effectController = scroller;
        // Fade-in is turned on here, and onScroll reads the host's fade alpha on every call, so
        // this must run before the first scroll.
        this.effectController.setFadeIn(true);
    }
}
