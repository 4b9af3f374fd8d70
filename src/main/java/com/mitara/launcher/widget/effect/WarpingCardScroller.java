/*
 * Page-turn effect that draws the current page and a neighbouring page as two textured cards
 * inside a rotating container, bending the card mesh row by row. attach stores the host and reads
 * page size and spacing, and setHost must supply the PageScroller before onScroll, which reads its
 * fade alpha. The first onScroll builds the cards and snapshots their vertices. Each scroll then
 * moves the page frame, sets the card textures, rotates the container and rewrites both cards'
 * vertices through warpCard. show and hide toggle the cards and notify the host's page callbacks.
 */
package com.mitara.launcher.widget.effect;

import android.util.FloatMath;

import com.mitara.launcher.widget.PageScroller;
import com.mitara.launcher.widget.PagedView;
import com.mitara.launcher.widget.PageWidget;
import com.melterio.graphics.Vector4;
import com.melterio.launcher.ui.ThemeManager;
import com.melterio.launcher.ui.ThemeUiLoader;
import com.melterio.mesh.Vector3Buffer;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.util.MathUtils;
import com.melterio.view.Rectangle;
import com.melterio.view.ViewNode;

public class WarpingCardScroller implements PageEffect {
    @SuppressWarnings("rawtypes")
    private PagedView scrollHost = null;
    private PageScroller scrollState;
    private boolean initialized = false;
    private Rectangle backCard;
    private Rectangle frontCard;
    private Rectangle cardContainer;
    private Texture defaultTexture;
    private ViewNode currentCardView;

    /**
     * Working copy of the card vertices, three floats (x, y, z) per vertex; warpPoints writes it
     * and uploadMesh copies it into both cards.
     */
    float[] rotatedPoints;
    /**
     * Snapshot of the same vertices that is never written after setup; warps always start from it,
     * so one scroll's warp does not build on the last.
     */
    float[] originalPositions;

    private float itemWidth;
    private float itemHeight;
    private int itemGap;

    /**
     * Id of the BackAlpha uniform, read in createCardRect; onScroll writes the fade value to it on
     * both cards.
     */
    private int backAlphaId = 0;

    @Override
    @SuppressWarnings("rawtypes")
    public void setup() {
        // Reads scrollHost, so it only works once attach has set the host.
        itemWidth = scrollHost.getPageWidth();
        itemHeight = scrollHost.getPageHeight();
        itemGap = scrollHost.getPageSpacing();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void attach(PagedView scroller, int orderIndex) {
        scrollHost = scroller;
        setup();
    }

    @Override
    public void show() {
        if (cardContainer != null) {
            cardContainer.setDrawAble(true);
        }
        if (frontCard != null)
            frontCard.setDrawAble(true);
        if (backCard != null)
            backCard.setDrawAble(true);
        for (int i = 0; i < scrollHost.mPageCallbacks.size(); i++) {
            scrollHost.mPageCallbacks.get(i).onShow();
        }
    }

    @Override
    public void hide() {
        // Callbacks hear onHide before the cards are hidden; show notifies them only after
        // enabling the cards.
        for (int i = 0; i < scrollHost.mPageCallbacks.size(); i++) {
            scrollHost.mPageCallbacks.get(i).onHide();
        }
        if (cardContainer != null) {
            cardContainer.setDrawAble(false);
        }
        if (frontCard != null)
            frontCard.setDrawAble(false);
        if (backCard != null)
            backCard.setDrawAble(false);
        // Lets the real page frame draw again, since prepareView hid it while the cards stood in
        // for it.
        if ((currentCardView != null) && currentCardView.isAvailable()) {
            currentCardView.setDrawAble(true);
        }
        currentCardView = null;
    }

    @Override
    public void release() {

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onScroll(int childOffset, float deltaX, float percentage) {
        // An offset with no order index falls back to the first page.
        int activeIndex = scrollHost.getOrderIndex(childOffset);
        if (-1 == activeIndex) {
            activeIndex = 0;
        }
        // Moves the page frame left by whole page strides: index 2 with width 720 and gap 20 puts
        // it at x = -1480.
        scrollHost.mPageFrame.setPosition(new Vector4(-activeIndex
                * (itemWidth + itemGap), 0.0f));
        /**
         * Get current PageWidget Node
         */
        PageWidget cardWidget = scrollHost.getPageAt(activeIndex);
        prepareView(cardWidget, scrollHost);
        // One fade value drives both cards' BackAlpha and, scaled by 255, the container's depth:
        // fade 1 pushes its center to z = -255.
        float fadeAlpha = scrollState.getFadeAlpha();
        float alpha = (int) (255 * fadeAlpha);
        frontCard.getMaterial().get(0)
                .setFloatValue(backAlphaId, fadeAlpha);
        backCard.getMaterial().get(0)
                .setFloatValue(backAlphaId, fadeAlpha);

        // The turn follows the scroll fraction but is clamped to ±1.0471976: percentage 0.25 gives
        // -0.785, and 0.5 gives -1.571, which is clamped to -1.0471976.
        float angle = 0.0f - 3.1415927f * percentage;
        if (Math.abs(angle) >= 1.0471976f) {
            angle = MathUtils.signum(angle) * 1.0471976f;
        }

        cardContainer.setRotateFormCenter(angle, 0, 0);
        {
            /** As a whole , after rotate ,set z axis a offset */
            Vector4 center = cardContainer.getCenter();
            center.z = -alpha;
            cardContainer.setPositionByPoint(center, 3);
        }
        // With positive deltaX the current page goes on the back card and the previous page on the
        // front. Otherwise the current page goes on the front and the next page on the back.
        if (deltaX > 0) {
            PageWidget imageNode = cardWidget;
            backCard.getMaterial().get(0)
                    .setTexture(imageNode.cellFrame.getDrawLayer().getTexture(),
                            "ReverseMap");
            backCard.setDrawAble(true);

            /** Check if it's the begining page , and repeat it */
            int repeatIndex;
            // At offset 0 the previous page wraps to the last page in order.
            if (childOffset - 1 > -1) {
                repeatIndex = scrollHost.getOrderIndex(childOffset - 1);
            } else {
                repeatIndex = scrollHost
                        .getOrderIndex(scrollHost.getOrderSize() - 1);
            }
            /** Repeat view set to front */
            if (-1 != repeatIndex) {
                PageWidget repeatNode = scrollHost
                        .getPageAt(repeatIndex);

                ensureDrawLayer(repeatNode, repeatNode.cellFrame,
                        (int) repeatNode.cellFrame.getWidth(1),
                        (int) repeatNode.cellFrame.getHeight(1));
                frontCard.getMaterial().get(0)
                        .setTexture(repeatNode.cellFrame.getDrawLayer().getTexture(),
                                "ReverseMap");
                frontCard.setDrawAble(true);
            } else if (defaultTexture != null) {
                frontCard.getMaterial().get(0)
                        .setTexture(defaultTexture, "ReverseMap");
            } else {
                frontCard.setDrawAble(false);
            }
        } else {
            PageWidget imageNode = cardWidget;
            frontCard.getMaterial().get(0)
                    .setTexture(imageNode.cellFrame.getDrawLayer().getTexture(),
                            "ReverseMap");
            frontCard.setDrawAble(true);

            int repeatIndex;
            // At the last offset the next page wraps to the first page in order.
            if (childOffset + 1 < scrollHost.getOrderSize()) {
                repeatIndex = scrollHost.getOrderIndex(childOffset + 1);
            } else {
                repeatIndex = scrollHost.getOrderIndex(0);
            }
            /** Repeat view set to back */
            if (-1 != repeatIndex) {
                PageWidget repeatNode = scrollHost
                        .getPageAt(repeatIndex);
                ensureDrawLayer(repeatNode,
                        repeatNode.cellFrame,
                        (int) repeatNode.cellFrame.getWidth(1),
                        (int) repeatNode.cellFrame.getHeight(1));
                backCard.getMaterial().get(0)
                        .setTexture(repeatNode.cellFrame.getDrawLayer().getTexture(),
                                "ReverseMap");
                backCard.setDrawAble(true);
            } else if (defaultTexture != null) {
                backCard.getMaterial().get(0)
                        .setTexture(defaultTexture, "ReverseMap");
            } else {
                backCard.setDrawAble(false);
            }
        }
        applyWarp(deltaX);
    }

    private void applyWarp(float deltaX) {
        warpCard(frontCard, deltaX);
    }

    @SuppressWarnings("unchecked")
    private void prepareView(PageWidget view, @SuppressWarnings("rawtypes") PagedView pagedView) {
        // Runs on the first scroll only: the cards, the container and the vertex snapshot are
        // sized from that page's cell frame.
        if (!initialized) {
            frontCard = createCardRect(view.cellFrame,
                    (int) view.cellFrame.getWidth(1), (int) view.cellFrame.getHeight(1));
            frontCard.setName("card");
            backCard = createCardRect(view.cellFrame,
                    (int) view.cellFrame.getWidth(1), (int) view.cellFrame.getHeight(1));
            backCard.setName("card1");

            cardContainer = new Rectangle(view.getContext(),
                    (int) view.cellFrame.getWidth(1),
                    (int) view.cellFrame.getHeight(1),
                    1, 1);
            cardContainer
                    .setName("WarpingSCroller.CardContainer");
            /**
             * this is a virtual container for the front and the back card, so do
             * not touch it!
             */
            cardContainer.setTouchable(false);
            scrollHost.addChild(cardContainer);
            cardContainer.addChild(frontCard);
            cardContainer.addChild(backCard);
            // The back card is given a near half turn so the two cards sit back to back inside the
            // container.
            backCard.setRotateFormCenter(0, 3.138451f, 0);
            Vector3Buffer verts = frontCard.getMesh().points();

            cardContainer.setBucket(2);
            backCard.setBucket(2);
            frontCard.setBucket(2);
            originalPositions = null;
            // rotatedPoints and originalPositions start as equal copies of the card's unwarped
            // vertices.
            if (originalPositions == null) {
                rotatedPoints = new float[verts.limit()];
                verts.getArray(0, rotatedPoints);
                originalPositions = new float[rotatedPoints.length];
                System.arraycopy(rotatedPoints, 0, originalPositions, 0,
                        rotatedPoints.length);
            }
        }

        // Each call swaps which page frame is hidden: the previous one draws again and this one is
        // hidden, because the cards now draw its texture.
        ensureDrawLayer(view, view.cellFrame, (int) view.cellFrame.getWidth(1),
                (int) view.cellFrame.getHeight(1));
        if (currentCardView != null)
            currentCardView.setDrawAble(true);
        currentCardView = view.cellFrame;
        currentCardView.setDrawAble(false);
    }

    // Builds a finely subdivided card mesh that uses the warping shader
    private Rectangle createCardRect(Rectangle view, int width, int height) {
        Rectangle frontCard = new Rectangle(view.getContext(), width, height,
                22, 34);
        Material material = view
                .getContext()
                .getFileManager()
                .loadMaterialDef("shader/WarpingScroller.j3md")
                .getDefaultTechnique()
                .createMaterial(view.getContext().getAssetLoader(), view.getScene().getWorldParams());
        // A half-size placeholder, such as 360×640 for a 720×1280 page, fills all three texture
        // slots; onScroll later replaces only ReverseMap.
        Texture defaultTexture = ((ThemeUiLoader) ThemeManager.peekInstance()
                .getUiController()).workSpace.createTexture(view.getContext(), width / 2,
                height / 2);
        this.defaultTexture = null;
        material.addTexture(defaultTexture, "BackMap");
        material.addTexture(defaultTexture, "FrontMap");
        material.addTexture(defaultTexture, "ReverseMap");
        backAlphaId = material
                .getUniformID("BackAlpha");
        material.setDepthTest(false);
        frontCard.materials().add(material);
        // Setting this flag here ends prepareView's one-time setup once a card exists.
        initialized = true;
        frontCard.setTouchable(false);
        return frontCard;
    }

    private void ensureDrawLayer(PageWidget pageWidget,
            ViewNode view, int currentWidth, int currentHeight) {
        // A page frame without a draw layer goes through its widget's applyFrameShader; a frame
        // that has one reactivates it, so onScroll can read its texture.
        if (view.getDrawLayer() == null) {
            pageWidget.applyFrameShader();
        } else {
            view.activeDrawLayer();
        }
    }

    /**
     * Turns one row of vertices about a vertical axis through the card's horizontal center,
     * reading originalPositions and writing rotatedPoints, with y unchanged. The row starts at y
     * times the position stride and each vertex takes 3 floats, so spX + 1 vertices are visited.
     */
    private void warpPoints(int y, float angle) {
        float centerX = frontCard.getWidthLocal() * .5f;
        int spX = frontCard.getDivX();

        float[] rVertices = rotatedPoints;
        float[] vertices = originalPositions;

        final float sin = FloatMath.sin(angle);
        final float cos = FloatMath.cos(angle);

        int pIndex = y * frontCard.getPositionArrayStride();

        for (int x = 0; x <= spX; x += 1) {
            // x is taken relative to the center so the row turns about it, then shifted back when
            // written.
            float i = vertices[pIndex] - centerX;
            float k = vertices[pIndex + 2];

            /**
             * modify the vertice's position , after rotate it
             */
            rVertices[pIndex + 0] = i * cos + k * sin + centerX;
            rVertices[pIndex + 2] = i * -sin + k * cos;
            /** Keep Y */
            pIndex += 3;
        }
    }

    public void warpCard(Rectangle card, float deltaX) {
        // deltaX -0.3 gives ratio 0.3; deltaX 0.25 gives 0.75.
        float ratio = deltaX < 0 ? -deltaX : 1 - deltaX;

        int spY = frontCard.getDivY();

        int maxLine = spY;

        // The first row turns by 5.235988 times ratio, capped at 3.141593, and each later row by
        // averageAngle less, never below 0. For example, ratio 0.75 starts at 3.927, so the first
        // rows are capped, and with 10 rows the step is 0.209.
        float angle = 5.235988f * ratio;

        float averageAngle = 2.094395f / maxLine;

        for (int y = 0; y <= maxLine; y++) {
            warpPoints(y,
                    -Math.min(angle,
                            3.141593f));

            angle = Math.max(0.0f, angle - averageAngle);
        }
        // Both cards get the same warped vertices, computed from frontCard's grid.
        uploadMesh(frontCard);
        uploadMesh(backCard);
    }

    public void uploadMesh(Rectangle card) {
        card.getMesh().points()
                .putArray(0, rotatedPoints, 0, rotatedPoints.length);
        card.getMesh().updateVertices();
    }

    @Override
    public void setHost(PageScroller state) {
        // Fade-in is switched on as soon as the state is attached.
        scrollState = state;
        scrollState.setFadeIn(true);
    }
}
