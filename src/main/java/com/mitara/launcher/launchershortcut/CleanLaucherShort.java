/*
 * Launcher shortcut view that shows an app icon with an optional title and, on click, plays a
 * cleaning animation built from three stacked bitmaps: a background, a core and a windmill. The
 * constructor creates the title, the icon and the three layers, which stay hidden until onClick
 * fades the icon out, fades the layers in and spins them. IconShowCallback then starts
 * showIconAnimation, whose ReleaseMemoryCallback hides the layers, frees memory and reports the
 * amount to the launcher before the icon comes back. updateLayoutSimple and setTextViewHide place
 * the icon and title, with titleHidden recording whether setTextViewHide has hidden the title.
 */
package com.mitara.launcher.launchershortcut;

import aurelienribon.tweenengine.equations.Quad;
import aurelienribon.tweenengine.equations.Cubic;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.mitara.launcher.R;
import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherSettings;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.ui.LauncherConfig;
import com.melterio.launcher.ui.views.IconStyle;
import com.melterio.product.sprite.TextSprite;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.util.MaterialHelper;
import com.melterio.view.ContainerView;
import com.melterio.view.Rectangle;

public class CleanLaucherShort extends CleanShortcutView {
    public static final String TAG = "CleanLaucherShort";
    /**
     * Background layer of the animation; gadgetView is the core and windmillView the windmill, and
     * all three are drawn only during the click animation.
     */
    Rectangle backgroundView;
    private Context context;
    Rectangle gadgetView;
    Rectangle iconView;
    private ItemInfo info;
    public IconStyle mUI;
    /**
     * True while setTextViewHide has hidden the title; updateLayoutSimple combines it with
     * LauncherSettings.labelHidden.
     */
    private boolean titleHidden;
    private TextSprite textView;
    Rectangle windmillView;

    /**
     * Builds the icon material through mUI, registers material 0's DrawAlpha uniform with the icon
     * view, sets the title text and lays everything out again.
     */
    private void updateInfo(ItemInfo info) {
        this.mUI.buildMaterial(this.iconView, this.mXContext, info);
        this.iconView.setAlphaMaterialId(0, this.iconView.materials().get(0).getUniformID("DrawAlpha"));
        this.textView.setText(info.title.toString());
        updateLayoutSimple();
    }

    public CleanLaucherShort(XContext context, ItemInfo info, ContainerView cv, float x, float y, float width, float height) {
        super(context, info, cv, x, y, width, height);
        this.titleHidden = false;
        setName(TAG);
        this.context = context.getActivity();
        this.mUI = ((Launcher) context.getActivity()).uiConfig.iconUi;
        this.info = info;
        this.textView = new TextSprite(context, 0.0f, 30.0f, 0.0f, null, com.melterio.product.app.LauncherConfig.launcherFont);
        this.textView.setBucket(2);
        addChild(this.textView);
        // The icon is a square of side LauncherConfig.iconSizeWithShadow centered in the shortcut.
        this.iconView = new Rectangle(context, (width - LauncherConfig.iconSizeWithShadow) / 2.0f, (height - LauncherConfig.iconSizeWithShadow) / 2.0f, 0.0f, LauncherConfig.iconSizeWithShadow, LauncherConfig.iconSizeWithShadow, 1, 1, null);
        addChild(this.iconView);
        this.iconView.setName("CleanLaucherShort IconView.no_icon");
        this.iconView.setBucket(2);
        Resources res = this.context.getResources();
        // Each layer takes its drawable's intrinsic size and is centered in the shortcut; e.g.
        // width 200 and a drawable 120 wide give x 40.
        BitmapDrawable background_icon = (BitmapDrawable) res.getDrawable(R.drawable.clean_5_windwill_backgroud);
        float background_width = (float) background_icon.getIntrinsicWidth();
        float background_height = (float) background_icon.getIntrinsicHeight();
        this.backgroundView = new Rectangle(context, (width - background_width) / 2.0f, (height - background_height) / 2.0f, 0.0f, background_width, background_height, 1, 1, null);
        addChild(this.backgroundView);
        applyBackground(background_icon.getBitmap(), this.backgroundView, "windwill_backgroud_view2130837528");
        // The layers start undrawable, so only the icon shows until onClick.
        this.backgroundView.setDrawAble(false);
        this.backgroundView.setName("CleanLaucherShort background");
        this.backgroundView.setBucket(2);
        BitmapDrawable gadget_icon = (BitmapDrawable) res.getDrawable(R.drawable.clean_3_windwill_core);
        float gadget_width = (float) gadget_icon.getIntrinsicWidth();
        float gadget_height = (float) gadget_icon.getIntrinsicHeight();
        this.gadgetView = new Rectangle(context, (width - gadget_width) / 2.0f, (height - gadget_height) / 2.0f, 0.0f, gadget_width, gadget_height, 1, 1, null);
        addChild(this.gadgetView);
        applyBackground(gadget_icon.getBitmap(), this.gadgetView, "gadget_view2130837526");
        this.gadgetView.setDrawAble(false);
        this.gadgetView.setName("CleanLaucherShort WindmillView");
        this.gadgetView.setBucket(2);
        BitmapDrawable windmill_icon = (BitmapDrawable) res.getDrawable(R.drawable.clean_1_windwill_fg);
        float windmill_width = (float) windmill_icon.getIntrinsicWidth();
        float windmill_height = (float) windmill_icon.getIntrinsicHeight();
        this.windmillView = new Rectangle(context, (width - windmill_width) / 2.0f, (height - windmill_height) / 2.0f, 0.0f, windmill_width, windmill_height, 1, 1, null);
        addChild(this.windmillView);
        Log.d(TAG, "height: " + height + "  icon height :" + windmill_height);
        applyBackground(windmill_icon.getBitmap(), this.windmillView, "windwill_view2130837527");
        this.windmillView.setDrawAble(false);
        this.windmillView.setName("CleanLaucherShort WindmillView");
        this.windmillView.setBucket(2);
        // Runs last because its relayout positions all three layers, which must exist by then.
        updateInfo(info);
    }

    // Replaces any cached texture of that name and binds the bitmap as the view's only material.
    private void applyBackground(Bitmap bitmap, Rectangle iconView, String name) {
        if (getContext().getSceneLoader().hasTexture(name)) {
            getContext().getSceneLoader().removeTexture(name);
        }
        Texture textureDiffuse = this.mXContext.getSceneLoader().createTexture(bitmap, name, false);
        Material baseMaterial = MaterialHelper.createMaterial(this.mXContext, "shader/Light/colorfilterpixmap.j3md", textureDiffuse, "DiffuseMap");
        // The iconView parameter here is the layer being set up, not the field; its material list
        // is cleared first so the new material is the only one, at index 0, matching alpha slot 0.
        iconView.materials().clear();
        iconView.materials().add(baseMaterial);
        iconView.setAlphaMaterialId(0, baseMaterial.getUniformID("DrawAlpha"));
        iconView.setBucket(2);
    }

    @Override
    public void setTextViewHide(boolean hide, boolean animated) {
        // Acts only when the hidden state changes; repeated calls with the same value do nothing.
        if (this.titleHidden != hide) {
            this.titleHidden = hide;
            // With a title, the icon sits iconOffsetY below the centered position; the text goes above
            // it, iconDrawablePadding plus its own height higher.
            float textY = ((getHeightLocal() - LauncherConfig.iconSizeWithShadow) / 2.0f) + LauncherConfig.iconOffsetY;
            float curY = this.iconView.getPosition().y;
            // Animated changes tween the icon toward its new spot and the title over 0.28 s with
            // cubic easing; the three layers are not moved here.
            if (animated) {
                Timeline animationSet = Timeline.createParallel();
                if (this.titleHidden) {
                    animationSet.push(Tween.to(this.iconView, 1, 0.28f).target((getWidthLocal() - LauncherConfig.iconSizeWithShadow) / 2.0f, (getHeightLocal() - LauncherConfig.iconSizeWithShadow) / 2.0f, 0.0f).ease(Cubic.OUT));
                    animationSet.push(Tween.to(this.textView, 4, 0.28f).target(0.0f).ease(Cubic.OUT));
                } else {
                    // The title is made visible at alpha 0 before its tween toward 1 starts.
                    this.textView.setAlpha(0.0f);
                    this.textView.setVisible(true);
                    animationSet.push(Tween.to(this.iconView, 1, 0.28f).target((getWidthLocal() - LauncherConfig.iconSizeWithShadow) / 2.0f, textY, 0.0f).ease(Cubic.OUT));
                    animationSet.push(Tween.to(this.textView, 4, 0.28f).target(1.0f).ease(Cubic.OUT));
                }
                animationSet.start(this.mXContext.getScene().getTweenManager());
                return;
            }
            boolean visible;
            TextSprite textSprite = this.textView;
            if (this.titleHidden) {
                visible = false;
            } else {
                visible = true;
            }
            textSprite.setVisible(visible);
            // E.g. height 200, iconSizeWithShadow 120 and iconOffsetY 20 give textY 60; with
            // iconDrawablePadding 8 and a title 30 high, the title goes at y 22.
            this.textView.setPosition(new Vector4(((getWidthLocal() - this.textView.getWidthLocal()) / 2.0f) + 2.0f, (textY - LauncherConfig.iconDrawablePadding) - this.textView.getHeightLocal(), 0.0f));
            if (this.titleHidden) {
                // When hidden, the icon is centered with its y truncated to int; when shown, it
                // sits at textY.
                this.iconView.setPosition((getWidthLocal() - LauncherConfig.iconSizeWithShadow) / 2.0f, (int) ((getHeightLocal() - LauncherConfig.iconSizeWithShadow) / 2.0f));
            } else {
                this.iconView.setPosition((getWidthLocal() - LauncherConfig.iconSizeWithShadow) / 2.0f, textY);
            }
        }
    }

    public void updateLayoutSimple() {
        // Skips only when visibility already equals !labelHidden && !titleHidden, so the title
        // ends visible exactly when neither the setting nor setTextViewHide hides it.
        if (this.textView.isVisible() == LauncherSettings.labelHidden || this.titleHidden) {
            this.textView.setVisible(!LauncherSettings.labelHidden ? !this.titleHidden : false);
        }
        if (this.textView.isVisible()) {
            // Truncated to int; e.g. height 180, iconSizeWithShadow 100 and iconOffsetY 15.5 give
            // 55.5, stored as 55.
            float yIcon = (float) ((int) (((getHeightLocal() - LauncherConfig.iconSizeWithShadow) / 2.0f) + LauncherConfig.iconOffsetY));
            float xText = (float) ((int) (((getWidthLocal() - this.textView.getWidthLocal()) / 2.0f) + 2.0f));
            float yText = (yIcon - LauncherConfig.iconDrawablePadding) - this.textView.getHeightLocal();
            this.textView.setPosition(new Vector4(xText, yText, 0.0f));
            this.iconView.setPosition((int) ((getWidthLocal() - LauncherConfig.iconSizeWithShadow) / 2.0f), yIcon);
            // The layers are centered, then offset by half the icon's y; e.g. yIcon 55, height 180
            // and a layer 120 high give 27.5 + 30 = 57.5.
            this.windmillView.setPosition((getWidthLocal() - this.windmillView.getWidthLocal()) / 2.0f, (yIcon / 2.0f) + ((getHeightLocal() - this.windmillView.getHeightLocal()) / 2.0f), 0.0f);
            this.backgroundView.setPosition((getWidthLocal() - this.backgroundView.getWidthLocal()) / 2.0f, (yIcon / 2.0f) + ((getHeightLocal() - this.backgroundView.getHeightLocal()) / 2.0f), 0.0f);
            this.gadgetView.setPosition((getWidthLocal() - this.gadgetView.getWidthLocal()) / 2.0f, (yIcon / 2.0f) + ((getHeightLocal() - this.gadgetView.getHeightLocal()) / 2.0f), 0.0f);
            return;
        }
        // Without a title, the icon and the layers are all centered, with the icon truncated to
        // whole pixels.
        this.iconView.setPosition((int) ((getWidthLocal() - LauncherConfig.iconSizeWithShadow) / 2.0f), (int) ((getHeightLocal() - LauncherConfig.iconSizeWithShadow) / 2.0f));
        this.windmillView.setPosition((getWidthLocal() - this.windmillView.getWidthLocal()) / 2.0f, (getHeightLocal() - this.windmillView.getHeightLocal()) / 2.0f, 0.0f);
        this.backgroundView.setPosition((getWidthLocal() - this.backgroundView.getWidthLocal()) / 2.0f, (getHeightLocal() - this.backgroundView.getHeightLocal()) / 2.0f, 0.0f);
        this.gadgetView.setPosition((getWidthLocal() - this.gadgetView.getWidthLocal()) / 2.0f, (getHeightLocal() - this.gadgetView.getHeightLocal()) / 2.0f, 0.0f);
    }

    @Override
    protected void onSizeChange(float w, float h) {
        // Lays out again after the base class has taken the new size.
        super.onSizeChange(w, h);
        Log.d(TAG, "onSizeChange width : " + w + "   height:" + h);
        updateLayoutSimple();
    }

    // Fades in the windmill, spins it, then shows the icon again and releases memory.
    @Override
    public void onClick() {
        // Start state: the icon is fully shown and the three layers are drawable but at alpha 0,
        // so the hide sequence can cross-fade between them.
        this.iconView.setAlpha(1.0f);
        this.iconView.setDrawAble(true);
        this.backgroundView.setAlpha(0.0f);
        this.windmillView.setAlpha(0.0f);
        this.gadgetView.setAlpha(0.0f);
        this.backgroundView.setDrawAble(true);
        this.windmillView.setDrawAble(true);
        this.gadgetView.setDrawAble(true);
        // The sequence runs the icon step (0.8 s), then the layer step (0.8 s), then subTurnTween,
        // whose two tweens repeated once make it last 3.6 s.
        Timeline showSharedIcon = buildHideAnimation();
        Timeline subTurnTween = Timeline.createParallel();
        subTurnTween.push((Tween) Tween.to(this.windmillView, 7, 1.8f).target(0.0f, 0.0f, -12.566371f).ease(Quad.INOUT).repeat(1, 0.0f));
        // Tweens the core toward (0.3, 0.3, 1); IconShowCallback later calls setScaleFormCenter(1,
        // 1, 1) on it.
        subTurnTween.push(Tween.to(this.gadgetView, 10, 1.8f).target(0.3f, 0.3f, 1.0f).ease(Quad.INOUT));
        subTurnTween.push((Tween) Tween.to(this.gadgetView, 7, 1.8f).target(0.0f, 0.0f, 12.566371f).ease(Quad.INOUT).repeat(1, 0.0f));
        ((Timeline) subTurnTween.setCallbackTriggers(8)).setCallback(new IconShowCallback(this));
        showSharedIcon.push(subTurnTween);
        showSharedIcon.start(getContext().getScene().getTweenManager());
    }

    /**
     * Sequence of two parallel steps: the icon goes to 0 first, then all three layers go to 1,
     * each over 0.8 s with linear easing.
     */
    private Timeline buildHideAnimation() {
        Timeline animationSetTweens = Timeline.createSequence();
        Timeline animationSet_1 = Timeline.createParallel();
        animationSet_1.push(Tween.to(this.iconView, 12, 0.8f).target(0.0f).ease(Linear.INOUT));
        animationSetTweens.push(animationSet_1);
        Timeline animationSet_2 = Timeline.createParallel();
        animationSet_2.push(Tween.to(this.backgroundView, 12, 0.8f).target(1.0f).ease(Linear.INOUT));
        animationSet_2.push(Tween.to(this.windmillView, 12, 0.8f).target(1.0f).ease(Linear.INOUT));
        animationSet_2.push(Tween.to(this.gadgetView, 12, 0.8f).target(1.0f).ease(Linear.INOUT));
        animationSetTweens.push(animationSet_2);
        return animationSetTweens;
    }

    /**
     * Built and started by IconShowCallback. animationSet_4 is pushed before animationSet_3, so
     * the layers go to 0 first, and ReleaseMemoryCallback, attached to that step, runs before the
     * icon goes back to 1.
     */
    public Timeline showIconAnimation() {
        Timeline animationSetTweens = Timeline.createSequence();
        Timeline animationSet_3 = Timeline.createParallel();
        animationSet_3.push(Tween.to(this.iconView, 12, 0.8f).target(1.0f).ease(Linear.INOUT));
        Timeline animationSet_4 = Timeline.createParallel();
        animationSet_4.push(Tween.to(this.backgroundView, 12, 0.8f).target(0.0f).ease(Linear.INOUT));
        animationSet_4.push(Tween.to(this.windmillView, 12, 0.8f).target(0.0f).ease(Linear.INOUT));
        animationSet_4.push(Tween.to(this.gadgetView, 12, 0.8f).target(0.0f).ease(Linear.INOUT));
        ((Timeline) animationSet_4.setCallbackTriggers(8)).setCallback(new ReleaseMemoryCallback(this));
        animationSetTweens.push(animationSet_4);
        animationSetTweens.push(animationSet_3);
        return animationSetTweens;
    }
}
