/*
 * Hosts an ad card that slides in from above the view, and a clean view laid over it that carries
 * a ripple effect. inintWave must run before rippleAt, because it creates the off-screen render
 * buffer, its texture and the RippleEffect that rippleAt uses. When a ripple finishes,
 * rippleCallback starts a quick clean if the clean stage is FINISHED, and then always runs
 * AdShowRunnable. showAdView fills the card with the memory-clean ad, fades it and moves it to its
 * shown position in parallel, and hands completion to AdEndListener.
 */
package com.melterio.launcher.clean;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quad;

import android.graphics.PointF;

import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.launcher.launcher.RippleEffect;
import com.melterio.recommend.AdConfig;
import com.melterio.recommend.AdManager;
import com.melterio.render.RenderFunction;
import com.melterio.render.Texture;
import com.melterio.scene.RenderBuffer;
import com.melterio.view.Rectangle;

public class CleanContentView extends Rectangle {
    private AdView adView;
    /**
     * The scene's shared tween manager, which runs the card animations.
     */
    private TweenManager endAction = mXContext.getScene().getTweenManager();
    private float hiddenY;
    private float shownY;
    private float shownX;
    private float adX;
    public static final String TAG = "CleanContentView";
    public RenderBuffer mWeaterFBOEnv;
    public Texture mWeaterFBOTexture;
    RippleEffect rippleEffect;
    CleanView cleanView;

    public CleanContentView(XContext mXContext, float maxWidth, float maxHeight)  {
        super(mXContext, maxWidth, maxHeight, 1, 1);
        touchDelegate().setEnabled(false);
        setBucket(2);
        setName("clean_content_view");

        adView = new AdView(mXContext, maxWidth, maxHeight);
        // The hidden position is one full view height above the origin, and the shown position is
        // the origin.
        hiddenY = -maxHeight;
        shownY = 0.0F;
        shownX = 0.0F;
        adX = 0;
        resetAdViewPosition();
        addChild(adView);
        hideView();
        cleanView = new CleanView(mXContext, maxWidth, maxHeight);
        // The clean view lies over the card but takes no taps, so a tap on the card reaches the card.
        cleanView.setTouchable(false);
        addChild(cleanView);
    }

    public void activeAnimation(float pointX, float pointY) {
        // Both tap coordinates are halved before the ripple action is queued, and a render is
        // requested so the action is processed.
        RipplePointAction task = new RipplePointAction(this, pointX/2, pointY/2);
        mXContext.getScene().addAction(task);
        mXContext.requestRender();
    }
    public void inintWave() {
        int Mvertical = 1;
        int vertical   = (int) (cleanView.getHeightLocal() * Mvertical);
        int horizontal = (int) (cleanView.getWidthLocal() * Mvertical);
        RenderFunction renderFunction = mXContext.getRenderSurface();
        // The draw layer is created at 100x100, while the buffer and its texture match the clean
        // view's size in pixels.
        cleanView.createDrawLayer(100, 100, false, 1.0F);
        mWeaterFBOEnv = new RenderBuffer();
        mWeaterFBOTexture = mXContext.getSceneLoader().createTexture(null, "weater_fbo_texture", false, 9729, 9729, 6408, horizontal, vertical);
        mWeaterFBOEnv.create(renderFunction, horizontal, vertical, 1.0F, mWeaterFBOTexture);

        rippleEffect = new RippleEffect(cleanView,  (int) cleanView.getHeightLocal(), (int) cleanView.getWidthLocal(), mWeaterFBOEnv);
        cleanView.getDrawLayer().addEvent(rippleEffect);
    }

    private Runnable rippleCallback = new Runnable() {
        @Override
        public void run() {
            // The clean stage is read at the moment the ripple completes.
            CleanManager.CleanStage state = CleanManager.getInstance().cleanStage;

            if (state == CleanManager.CleanStage.FINISHED) {
                QuickCleanManager.getInstance(mXContext.getActivity()).startClean();
            }
            new AdShowRunnable(CleanContentView.this).run();
        }
    };

    /**
     * Routes the clean view's draw layer into the ripple render buffer and texture, then starts
     * the ripple at the given point. Touches before inintWave would find rippleEffect null.
     */
    public void rippleAt(PointF point){
      rippleEffect.setVisible(true);
       cleanView.getDrawLayer().setRenderBuffer(mWeaterFBOEnv);
        cleanView.getDrawLayer().setOutputTexture(mWeaterFBOTexture);
        cleanView.getDrawLayer().setTargetId(-2);
        cleanView.nativeSetSingleDraw(cleanView.mNativeId, true);
        rippleEffect.onTouch(point.x,point.y, rippleCallback);
    }


    public void showAdView() {
        adView.setVisible(true);
        // The card is made visible before its content is set. setAdContent may hide it again when
        // the ad has no usable image.
        adView.setAdContent(AdManager.getAd(AdConfig.ADTIMING_MEM_CLEAN));
        Timeline totalGroup = Timeline.createParallel();
        totalGroup.push(Tween.to(adView, 12, 0.4F).target(1.0F).ease(Quad.INOUT));
        Timeline posGroup = Timeline.createSequence();
        // Over 0.4 s the card moves toward (shownX, shownY, 0) while the parallel tween runs
        // alongside.
        posGroup.push(Tween.to(adView, 1, 0.4F).target(shownX, shownY, 0.0F).ease(Quad.INOUT));
        totalGroup.push(posGroup);
        ((Timeline)totalGroup.setCallbackTriggers(8)).setCallback(new AdEndListener(this));
        totalGroup.start(endAction);
    }

    public void resetAdViewPosition() {
        // The z coordinate is 0 and x stays at adX, so only y changes between the hidden and shown
        // positions.
        adView.setPosition(new Vector4(adX, hiddenY, 0.0F));
    }

    public void hideView() {
        adView.setVisible(false);
        resetAdViewPosition();
    }
}
