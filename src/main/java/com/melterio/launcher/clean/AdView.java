/*
 * Builds an ad card from three parts: an ad image with a rounded mask, a rounded white content
 * panel holding a description label, and a tinted action button that loads the ad when clicked.
 * setAdContent is the entry point. It decodes the ad's image file, scales it to the card width and
 * turns it into a masked texture. It then sets the description and calls layoutViews, which sizes
 * and places each child and rebuilds the panel and button materials from bitmaps drawn on a
 * Canvas. The last ad that displayed is kept in adsInfo, and both the card and its button use it
 * on click.
 */
package com.melterio.launcher.clean;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import com.mitara.launcher.controller.TouchListener;
import com.melterio.product.sprite.TextSprite;
import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.tap.TapAction;
import com.melterio.launcher.ui.LauncherConfig;
import com.melterio.recommend.AdsInfo;
import com.melterio.render.Material;
import com.melterio.render.TextStyle;
import com.melterio.render.Texture;
import com.melterio.util.MaterialHelper;
import com.melterio.view.Rectangle;

import java.io.File;

public class AdView extends Rectangle implements TouchListener {
    private Rectangle adImage;
    private TextSprite actionLabel;
    private TextSprite descLabel;
    private Rectangle contentContainer;
    private AdClickContainer clickContainer;

    /**
     * Pixel sizes read from dimension resources in the constructor. padding sits around the button
     * and content, innerPadding sits inside the button around its label, and spacing is the gap
     * between the button and the description.
     */
    private float padding, innerPadding, spacing;
    private float maxWidth;
    private float maxHeight;
    private float cornerRadius;
    private Resources resources;
    /**
     * Current material of adImage. setMaskTexture destroys it before building a new one.
     */
    private Material maskMaterial;

    public int mTextColor;
    public int mShadowColor;
    public float mShadowRadius;
    public float mShadowdx, mShadowdy;

    /**
     * Ad currently shown. It is package-visible so AdClickContainer can load it on click, and it
     * is only replaced by an ad whose image decoded.
     */
    AdsInfo adsInfo;

    public AdView(XContext xConext, float maxWidth, float maxHeight) {
        super(xConext, maxWidth, maxHeight, 1, 1);
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        Log.d("AdView", "111  AdView mMaxWidth:" + this.maxWidth + "  mMaxHeight :" + this.maxHeight);
        setName("xui_ad_view");
        setBucket(2);
        // Touch is enabled but not blocking, so taps on the card can also reach views behind it.
        touchDelegate().setEnabled(true);
        touchDelegate().setBlocking(false);

        Resources res = mXContext.getActivity().getResources();

        padding = res.getDimension(R.dimen.clean_ad_padding);
        innerPadding = res.getDimension(R.dimen.clean_ad_inner_padding);
        spacing = res.getDimension(R.dimen.clean_ad_spacing);

        adImage = new Rectangle(getContext(), maxWidth, maxHeight, 1, 1);
        adImage.setBucket(2);
        mTextColor = res.getColor(R.color.theme_text);
        mShadowColor = res.getColor(R.color.theme_text_outside_glowcolor);
        mShadowRadius = res.getInteger(R.integer.theme_text_shadowradius);
        mShadowdx = res.getInteger(R.integer.theme_text_shadow_dx);
        mShadowdy = res.getInteger(R.integer.theme_text_shadow_dy);

        // One style serves both labels and wraps text at the full card width.
        TextStyle style = new TextStyle(LauncherConfig.textSize,
                LauncherConfig.textLineHeight,
                LauncherConfig.textY,
                maxWidth, false, 0,
                0.0f, 0.0f, 0.0f, mTextColor
        );

        addChild(adImage);

        contentContainer = new Rectangle(getContext(), maxWidth, maxHeight, 1, 1);
        actionLabel = new TextSprite(mXContext, 0.0F, 20.0f,0.0f,  null, style);
        descLabel = new TextSprite(mXContext, 0.0F,  20.0f,0.0f, null, style);
        actionLabel.setText(xConext.getActivity().getResources().getString(R.string.clean_ad_visit_button_text));
        actionLabel.setBucket(2);
        // The button is 2 * padding narrower than the card, so it fits between the side paddings.
        clickContainer = new AdClickContainer(this, getContext(), maxWidth - padding * 2, maxHeight);
        clickContainer.addChild(actionLabel);
        clickContainer.setBucket(2);

        descLabel.setBucket(2);
        contentContainer.setBucket(2);
        contentContainer.addChild(descLabel);
        contentContainer.addChild(clickContainer);
        addChild(contentContainer);
        resources = mXContext.getActivity().getResources();
        cornerRadius = resources.getDimensionPixelSize(R.dimen.clean_ad_corner_radius);

    }

    /**
     * Draws a rounded rectangle in the given colour, sized to the container, into a bitmap,
     * uploads it as the fixed texture name, and makes that the container's only material. The
     * second drawRect fills a strip cornerRadius high along the y = 0 edge, which squares off the
     * two corners on that edge. The strip uses this card's width rather than the container's.
     */
    private void applyRoundedColor(Rectangle container, int color) {
        Paint localPaint = new Paint();
        RectF localRectF = new RectF();
        Canvas localCanvas = new Canvas();
        localPaint.setAntiAlias(true);
        localPaint.setColor(color);
        Bitmap bitmap = Bitmap.createBitmap((int) container.getWidthLocal(),
                (int) container.getHeightLocal(), Bitmap.Config.ARGB_8888);
        localCanvas.setBitmap(bitmap);
        localRectF.set(0, 0, container.getWidthLocal(), container.getHeightLocal());
        localCanvas.drawRoundRect(localRectF, cornerRadius, cornerRadius, localPaint);
        localRectF.set(0, 0, getWidthLocal(), cornerRadius);
        localCanvas.drawRect(localRectF, localPaint);

        final String maskTexName = "t_name_descontaion";
        // An existing texture with the same name is removed first, so each layout pass can
        // recreate it.
        if (getContext().getSceneLoader().hasTexture(maskTexName)) {
            getContext().getSceneLoader().removeTexture(maskTexName);
        }
        Texture mask = mXContext.getSceneLoader().createTexture(bitmap, maskTexName, false);
        // The texture is created from the bitmap before the canvas is detached and the bitmap is
        // recycled.
        localCanvas.setBitmap(null);
        bitmap.recycle();
        Material material =  MaterialHelper.createMaterial(mXContext, "shader/Light/alphapixmap.j3md", mask, "DiffuseMap");
        container.materials().clear();
        container.materials().add(material);
        // The alpha uniform is bound to material slot 0, the only material left after the clear.
        container.setAlphaMaterialId(0, material.getUniformID("DrawAlpha"));
        container.setBucket(2);
    }

    /**
     * Works like applyRoundedColor, but keeps all four corners rounded, takes the texture name
     * from the caller and does not change the container's bucket.
     */
    private void applyNamedRoundedMaterial(Rectangle container, String textureName, int color) {
        Paint localPaint = new Paint();
        RectF localRectF = new RectF();
        Canvas localCanvas = new Canvas();
        localPaint.setAntiAlias(true);
        localPaint.setColor(color);
        Bitmap bitmap = Bitmap.createBitmap((int) container.getWidthLocal(),
                (int) container.getHeightLocal(),  Bitmap.Config.ARGB_8888);
        localCanvas.setBitmap(bitmap);
        localRectF.set(0, 0, container.getWidthLocal(), container.getHeightLocal());
        localCanvas.drawRoundRect(localRectF, cornerRadius, cornerRadius, localPaint);

        final String maskTexName = textureName;
        if (getContext().getSceneLoader().hasTexture(maskTexName)) {
            getContext().getSceneLoader().removeTexture(maskTexName);
        }
        Texture mask = mXContext.getSceneLoader().createTexture(bitmap, maskTexName, false);
        localCanvas.setBitmap(null);
        bitmap.recycle();
        Material material =  MaterialHelper.createMaterial(mXContext, "shader/Light/alphapixmap.j3md", mask, "DiffuseMap");
        container.materials().clear();
        container.materials().add(material);
        container.setAlphaMaterialId(0, material.getUniformID("DrawAlpha"));
    }

    public void setAdContent(AdsInfo newAd) {
        // A null argument falls back to the ad already shown, so calling with null redraws the
        // previous ad if there is one.
        if (newAd == null) {
            newAd = adsInfo;
        }
        boolean adVisible = false;

        // The card becomes visible only when the ad has an image path whose file exists and
        // decodes; adsInfo is replaced only in that case, so a failed ad never replaces a working one.
        if (newAd != null && newAd.getImgPath() != null) {
            Log.d("AdView", "refreshAdsInfo got new ad.");
            File imgFile = new File(newAd.getImgPath());
            if (imgFile.exists()) {
                Bitmap adBitmap = BitmapFactory.decodeFile(imgFile.getPath());
                if (adBitmap != null) {
                    adVisible = true;
                    setAdBitmap(adBitmap, true);
                    setDescription(newAd.getDesc());
                    adsInfo = newAd;
                }
            }
        }
        if (adVisible) {
            setVisible(true);
        } else {
            setVisible(false);
        }
        // Layout runs even when the card ends up hidden, so sizes and materials are rebuilt on
        // every call.
        layoutViews();
    }

    /**
     * Sizes and places the button, description and image, then resizes the card to hold them. With
     * maxWidth 600, padding 20 and innerPadding 10, the button is 560 wide and the label has 540
     * of inner width. A 200-wide label gets x = (540 - 200) / 2 = 170.
     */
    private void layoutViews() {
        Resources res = mXContext.getActivity().getResources();

        float innerWidth;
        float actionWidth;
        float actionHeight;
        float containerHeight;
        float containerWidth;
        float contentWidth;
        float contentHeight;

        actionHeight = adImage.getHeightLocal();
        containerWidth = adImage.getWidthLocal();

        containerWidth = maxWidth;

        contentWidth = containerWidth - padding * 2;
        actionHeight = actionLabel.getHeightLocal();
        actionWidth = actionLabel.getWidthLocal();

        float actionPosX;
        float actionPosY;


        innerWidth = contentWidth -  innerPadding * 2;

        actionPosY = innerPadding;


        // A label wider than the inner width is shrunk to fit and placed at the inner padding
        // instead of being centred.
        if (innerWidth < actionWidth) {
            actionLabel.resize(innerWidth, actionHeight);
            actionPosX = innerPadding;
        } else {
            actionPosX = (innerWidth - actionWidth) /2;
        }


        // The button height is the label height plus innerPadding on each side.
        containerHeight = innerPadding * 2 + actionHeight;
        clickContainer.resize(contentWidth, containerHeight);
        clickContainer.setPosition(padding, padding);
        actionLabel.setPosition(actionPosX, actionPosY);

        descLabel.getWidthLocal();
        // The panel height adds the description height, padding on both sides and the
        // button-to-description spacing to the button height.
        containerHeight += descLabel.getHeightLocal();
        containerHeight += padding * 2;
        containerHeight += spacing;

        contentHeight = containerHeight;
        // The description starts below the button's top padding and the button's full height, plus
        // spacing.
        Vector4 position = new Vector4(padding, actionHeight + innerPadding * 2 + padding + spacing);
        contentWidth = containerWidth;
        contentContainer.resize(contentWidth, contentHeight);
        descLabel.setPosition(position);

        // The card's height is the content panel plus the scaled ad image, and its width stays at
        // maxWidth.
        resize(maxWidth, contentHeight + adImage.getHeightLocal());

        // The image is placed at y = contentHeight, directly after the content panel, which sits
        // at the origin.
        adImage.setPosition(new Vector4(0, contentHeight + adImage.getHeightLocal() - adImage.getHeightLocal()));
        contentContainer.setPosition(0,  0);

        // -1 is opaque white as an ARGB int, so the panel is filled white and the button is tinted
        // with the purple resource colour.
        applyRoundedColor(contentContainer, -1);
        applyNamedRoundedMaterial(clickContainer, "t_name_clickcontaion", res.getColor(R.color.purple));
    }

    private void setDescription(String desc) {
            descLabel.setText(desc);
    }

    /**
     * Scales the ad to the card width while keeping its aspect ratio, and loads it into the shared
     * "clean_ad_bg" texture. A 1200x600 bitmap with maxWidth 600 gives 600 * 600 / 1200 = 300 as
     * the height, in integer arithmetic.
     */
    private void setAdBitmap(Bitmap bitmap, boolean recycle) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int adBitmapWidth = (int) maxWidth;
        int adBitmapHeight = height * adBitmapWidth /width;


        Log.d("AdView", "adBitmapWidth :"+adBitmapWidth+ "adBitmapHeight :"+adBitmapHeight);
        adImage.resize(adBitmapWidth, adBitmapHeight);
        Texture textTexture = mXContext.getSceneLoader().getTexture("clean_ad_bg");
        // An existing texture is updated in place rather than created again.
        if(textTexture != null){
            mXContext.getSceneLoader().updateTexture(bitmap, "clean_ad_bg");
        }else{
            textTexture = mXContext.getSceneLoader().createTexture(bitmap, "clean_ad_bg", false);
        }
        setMaskTexture(textTexture);
        // Recycling happens only after the texture has been made from the bitmap. The caller
        // decides whether the bitmap may be recycled.
        if (recycle) {
            bitmap.recycle();
        }
    }

    /**
     * Combines the ad texture with a black rounded mask the size of adImage into one material. A
     * null texture leaves no material and hides the image.
     */
    private void setMaskTexture(Texture texture) {
        if (maskMaterial != null) {
            maskMaterial.destroy();
            maskMaterial = null;
        }
        if (texture != null) {
            final String maskTexName = "t_name_ad_image_mask";
            if (mXContext.getSceneLoader().hasTexture(maskTexName)) {
                mXContext.getSceneLoader().removeTexture(maskTexName);
            }
            Paint localPaint = new Paint();
            RectF localRectF = new RectF();
            Canvas localCanvas = new Canvas();
            localPaint.setAntiAlias(true);
            int color = Color.BLACK ;
            localPaint.setColor(color);
            Bitmap bitmap = Bitmap.createBitmap((int) adImage.getWidthLocal(),
                    (int) adImage.getHeightLocal(),  Bitmap.Config.ARGB_8888);
            localCanvas.setBitmap(bitmap);
            localRectF.set(0, 0, adImage.getWidthLocal(), adImage.getHeightLocal());
            localCanvas.drawRoundRect(localRectF, cornerRadius, cornerRadius, localPaint);
            // This strip fills the last cornerRadius rows of the mask, which squares the image's
            // corners on that edge. Only the opposite edge stays rounded.
            localRectF.set(0, adImage.getHeightLocal() - cornerRadius, getWidthLocal(), adImage.getHeightLocal());
            localCanvas.drawRect(localRectF, localPaint);

            Texture mask = mXContext.getSceneLoader().createTexture(bitmap, maskTexName, false);
            localCanvas.setBitmap(null);
            bitmap.recycle();

            // The ad texture is sampled as DiffuseMap, and the mask is added as MaskDiffuseMap to
            // the same material.
            maskMaterial = MaterialHelper.createMaterial(getContext(), "shader/Light/alphamaskpixmap.j3md", texture, "DiffuseMap");
            maskMaterial.addTexture(mask, "MaskDiffuseMap");
        }

        adImage.materials().clear();

        if (maskMaterial != null) {
            adImage.materials().add(maskMaterial);
            adImage.setAlphaMaterialId(0, maskMaterial.getUniformID("DrawAlpha"));
            adImage.setVisible(true);
        } else {
            adImage.setVisible(false);
        }
    }

    @Override
    public boolean onTouchDown(TapAction action, Vector4 point) {
        return false;
    }

    @Override
    public boolean onClick(TapAction action, Vector4 point) {
        // Loads the current ad only if one has been shown, but reports the click as handled either
        // way.
        if (adsInfo != null) {
            adsInfo.load();
        }
        return true;
    }

    @Override
    public boolean onTouchUp(TapAction action, Vector4 point) {
        return false;
    }
}
