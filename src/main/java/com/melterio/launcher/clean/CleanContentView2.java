/*
 * Shows a clean result card and an ad card in one full-screen overlay that blocks touches; a click
 * anywhere on it removes it from the scene. Both cards are placed below the view's bottom edge,
 * and showAdView animates them up into their final positions with a fade tween running in
 * parallel. setCleanAndAdContent must run before showAdView, because layoutChildren computes the
 * start and end positions from the children's sizes once their content is set. The card positions
 * are shared fields written by layoutChildren and read by resetPositions and showAdView.
 */
package com.melterio.launcher.clean;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quad;

import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;

import com.mitara.launcher.controller.TouchListener;
import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.input.adapter.ActionTask;
import com.melterio.input.gesture.tap.TapAction;
import com.melterio.recommend.AdsInfo;
import com.melterio.scene.MainScene;
import com.melterio.view.Rectangle;

public class CleanContentView2 extends Rectangle implements TouchListener {
    public static final String TAG = "CleanContentView";
    private CleanView2 cleanView = null;
    private float adViewX;
    private float adViewY;
    private float cleanViewY;
    private float adViewStartY;
    private float cleanViewStartX;
    private float cleanViewStartY;
    private float cleanViewX;
    private TweenManager endAction;
    private float adViewStartX;
    Handler uiHandler;
    private MainScene scene;
    private ActionTask actionTask;
    public float mTopPadding;
    public float mPadding;
    private float gap;
    private float pixelSize;
    private float scaledWidth;
    private float fixedHeight;
    private float contentWidth;
    private float contentHeight;
    private AdView adView;

    public CleanContentView2(XContext xContext, MainScene root, float maxWidth, float maxHeight) {
        super(xContext, maxWidth, maxHeight, 1, 1);
        Resources mResources = xContext.getActivity().getResources();
        mTopPadding = mResources.getDimension(R.dimen.clean_topPadding);
        mPadding    = mResources.getDimension(R.dimen.clean_padding);
        gap         = mResources.getDimension(2131099720);
        pixelSize   = mResources.getDimensionPixelSize(R.dimen.clean_ad_corner_radius);
        uiHandler = new Handler(mXContext.getActivity().getMainLooper());
        contentWidth = maxWidth;
        contentHeight = maxHeight;
        scene = root;
        scaledWidth = (float) (maxWidth * 0.9);
        fixedHeight = 400;
        setVisible(true);
        endAction = mXContext.getScene().getTweenManager();
        touchDelegate().setEnabled(true);
        // Blocking touch keeps taps from reaching views under the overlay.
        touchDelegate().setBlocking(true);
        setBucket(2);
        setName("clean_content_view");
        // Both cards are 2 * mPadding narrower than the view and mTopPadding shorter.
        adView = new AdView(xContext, contentWidth - mPadding * 2, contentHeight - mTopPadding);
        addChild(adView);
        cleanView = new CleanView2(xContext, this, contentWidth - mPadding * 2, contentHeight - mTopPadding);
        cleanView.setBucket(2);
        addChild(cleanView);
        // At this point the start fields are still 0, so both cards sit at the origin until
        // layoutChildren runs. The view is also hidden here.
        resetPositions();
    }

    /**
     * Content is set first, because the layout below reads the resulting card heights.
     */
    public void setCleanAndAdContent(String cleanMessage1, String cleanMessage2, AdsInfo adsInfo) {
        adView.setAdContent(adsInfo);
        cleanView.setCleamMessage(cleanMessage1, cleanMessage2);
        layoutChildren();
    }

    /**
     * The start positions put the clean card below the view, past the ad card's height, and the ad
     * card at the bottom edge. The end positions stack the clean card mTopPadding above the bottom
     * and the ad card above it. With contentHeight 1000, clean height 300, mTopPadding 50, ad
     * height 400 and gap 20, cleanViewY = 650 and adViewY = 650 - 400 - 20 = 230.
     */
    private void layoutChildren() {
        float h1 , h2;

        h2 = cleanView.getHeightLocal();
        h1 = adView.getHeightLocal();

        cleanViewStartY = contentHeight + h1;
        h1 = contentHeight - h2 - mTopPadding;

        cleanViewY = h1;

        h2 = mPadding;
        cleanViewStartX = h2;
        cleanViewX = h2;

        cleanView.setPosition(cleanViewStartX,  cleanViewStartY);

        h2 = mPadding;
        adViewStartX = h2;
        adViewX = h2;


        h1 = contentHeight;
        adViewStartY = h1;
        h1 = cleanViewY;
        h1 -= adView.getHeightLocal();
        h1 -= gap;
        adViewY = h1;

        adView.setPosition(adViewStartX,  adViewStartY);
    }

    /**
     * Makes the overlay visible and runs three 0.4 s tweens in parallel: a tween on this view and
     * moves of both cards to their end positions. Completion is passed to AdDelayListener.
     */
    public void showAdView() {
        setVisible(true);
        Timeline totalGroup = Timeline.createParallel();
        totalGroup.push(Tween.to(this, 12, 0.4F).target(1.0F).ease(Quad.INOUT));
        Timeline posGroup = Timeline.createSequence();
        posGroup.push(Tween.to(cleanView, 1, 0.4F).target(cleanViewX, cleanViewY, 0.0F).ease(Quad.INOUT));
        totalGroup.push(posGroup);
        Timeline posGroup2 = Timeline.createSequence();
        posGroup2.push(Tween.to(adView, 1, 0.4F).target(adViewX, adViewY, 0.0F).ease(Quad.INOUT));
        totalGroup.push(posGroup2);
        ((Timeline)totalGroup.setCallbackTriggers(8)).setCallback(new AdDelayListener(this));
        totalGroup.start(endAction);
    }
    /**
     * Any previous DismissViewAction is removed first, so at most one is registered on the scene.
     */
    final void registerTouchListener() {
        if (actionTask != null) {
            mXContext.getScene().removeAction(actionTask);
        }
        actionTask = new DismissViewAction(this);
        mXContext.getScene().addAction(actionTask);
        mXContext.requestRender();
    }

    /**
     * Removes the dismiss action if there is one, then detaches this view from the root scene.
     */
    public void dimissCleanView() {
        if (actionTask != null) {
            mXContext.getScene().removeAction(actionTask);
        }
        scene.removeView(this);
    }


    private void resetPositions() {
        // Hidden until showAdView makes it visible again.
        setVisible(false);
        cleanView.setPosition(cleanViewStartX,  cleanViewStartY);
        adView.setPosition(adViewStartX,  adViewStartY);
    }

    @Override
    public boolean onTouchDown(TapAction action, Vector4 point) {
        return false;
    }

    @Override
    public boolean onClick(TapAction action, Vector4 point) {
        Log.d(TAG, "show adView end");
        scene.removeView(this);
        mXContext.getScene().removeAction(actionTask);
        return true;
    }

    @Override
    public boolean onTouchUp(TapAction action, Vector4 point) {

        return false;
    }
}
