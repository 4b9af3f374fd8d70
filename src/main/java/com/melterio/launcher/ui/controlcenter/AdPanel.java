/*
 * Control-centre card that shows a title text until an ad image is available, then swaps in the ad
 * as a corner-masked texture with a short tween. onShown animates any ad already held and calls
 * loadAd. loadAd fetches the ad for the control-centre slot, reuses or builds a texture named
 * after the image file, and hands it to applyTexture. onHidden resets both children to their
 * hidden state at once and counts hides, asking AdManager to refresh the slot once the count
 * passes three. Both animation helpers first stop the tweens already running on the title and the
 * image.
 */
package com.melterio.launcher.ui.controlcenter;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quad;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.melterio.product.sprite.TextSprite;
import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.product.app.LauncherConfig;
import com.melterio.recommend.AdConfig;
import com.melterio.recommend.AdManager;
import com.melterio.recommend.AdsInfo;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.render.TextureManager;
import com.melterio.util.MaterialHelper;
import com.melterio.util.GridHelper;
import com.melterio.util.analytics.Analytics;
import com.melterio.view.Rectangle;

import java.io.File;

public class AdPanel extends Rectangle {
	/**
	 * Passed to GridHelper; the sizer's getPosition(1) supplies the depth used for both the title
	 * and the image.
	 */
	private static float scale = 3;
	private GridHelper sizer;
	private TextSprite titleView;
	private TweenManager animationGroup;
	private TextureManager textureManager;
	private final Resources resources;
	private float cornerRadius;
	private AdImageView adImage;
	/**
	 * Counts hides since the last ad refresh. Starting at 3, the first hide only raises it to 4
	 * and the second hide triggers a refresh and resets it to 0. After that, each fifth hide
	 * refreshes: 0, 1, 2, 3 and 4 are reached on the first four hides, then the fifth refreshes.
	 */
	private int refreshCounter;
	/**
	 * The ad whose texture is currently applied. It is null until loadAd succeeds, and it is
	 * compared with equals so the same ad is not reloaded.
	 */
	AdsInfo adsInfo;
	protected Context hostContext;

	public AdPanel(XContext context, float px, float py){
		super(context, px, py, 1, 1);
		this.sizer = new GridHelper(scale);
		this.cornerRadius = 0;
		this.refreshCounter = 3;
		this.hostContext = context.getActivity();
		this.resources = this.hostContext.getResources();
		// Pixel corner radius, later passed to AdManager.applyMask when the ad image is rounded.
		this.cornerRadius = this.resources.getDimensionPixelSize(2131099713);
		this.textureManager = context.getSceneLoader();
		this.animationGroup = context.getScene().getTweenManager();
		this.setBucket(2);
		// The panel's touch is enabled and blocking, unlike BaseTile, which sets blocking to
		// false.
		this.touchDelegate().setEnabled(true);
		this.touchDelegate().setBlocking(true);
		this.titleView = new TextSprite(this.mXContext, 0, 0, this.sizer.getPosition(1), null, LauncherConfig.largeFont);
		addChild(this.titleView);
		this.titleView.setBucket(2);
		this.titleView.setTouchable(false);
		this.titleView.setText(this.resources.getText(2131230728).toString());
		// Places the title at the panel's centre point, with the same anchor mode that
		// applyTexture uses for the ad image.
		this.titleView.setPositionByPoint(new Vector4(getWidthLocal() * 0.5F, getHeightLocal() * 0.5F, this.sizer.getPosition(1)), 3);
		// The image child starts as not drawable, so only the title is drawn until an ad arrives.
		createAdImage();
	}

	@Override
	public void setAlpha(float alpha){
		// Children take the same alpha, so fading the panel fades the title and image too. The
		// null checks guard against calls made before the children exist.
		super.setAlpha(alpha);
		if (this.titleView != null){
			this.titleView.setAlpha(alpha);
		}
		if (this.adImage != null){
			this.adImage.setAlpha(alpha);
		}
	}

	private void createAdImage(){
		this.adImage = new AdImageView(this, getContext());
		addChild(this.adImage);
		this.adImage.setDrawAble(false);
	}

	protected void onShown(){
		// An ad already held is animated in at once; loadAd then changes it only if AdManager
		// returns a different ad.
		if (this.adsInfo != null){
			showAnimated();
		}
		loadAd();
	}

	protected void onHidden(){
		// animateVisibility(false) sets both children's end state immediately, without a tween.
		animateVisibility(false);
		// A refresh needs a configured slot; when the slot is null, the counter still grows on
		// each hide.
		if (AdConfig.ADTIMING_CONTROL_CENTER != null && this.refreshCounter > 3){
			AdManager.refreshAd(AdConfig.ADTIMING_CONTROL_CENTER);
			this.refreshCounter = 0;
		}
		else{
			this.refreshCounter += 1;
		}
	}

	private void loadAd(){
		if (AdConfig.ADTIMING_CONTROL_CENTER != null){
			AdsInfo ai = AdManager.getAd(AdConfig.ADTIMING_CONTROL_CENTER, false);
			// A null ad, or one equal to the current adsInfo, returns without touching the view.
			if (ai != null && !ai.equals(this.adsInfo)){
				if (ai.getImgPath() != null){
					Log.d("AdsPanel", "refreshAdsInfo got new ad.");
					File adImg = new File(ai.getImgPath());
					if (adImg.exists()){
						Texture texture = null;
						String prefix = "t_ads_cc_";
						// The texture name is the fixed prefix plus the file name, so two image
						// paths with the same file name share one cached texture.
						String texName = prefix + adImg.getName();
						if (this.textureManager.hasTexture(texName)){
							texture = this.textureManager.getTexture(texName);
						}
						else{
							// A file that fails to decode leaves texture null, so adsInfo stays
							// unchanged and the next loadAd tries again.
							Bitmap bitmap = BitmapFactory.decodeFile(adImg.getPath());
							if (bitmap != null){
								texture = this.textureManager.createTexture(bitmap, texName, false);
								bitmap.recycle();
							}
						}
						if (texture != null){
							// adsInfo is replaced only when a texture exists, so a missing or
							// undecodable file never replaces the current ad.
							adsInfo = ai;
							applyTexture(texture);
						}
					}
				}
			}
		}
	}

	private void applyTexture(Texture texture){
		// Fits the image inside the panel while keeping its aspect ratio. For example, in a 300 by
		// 300 panel (ratio 1), a 200x100 texture (ratio 2) takes the else branch and becomes 300
		// by 150. A 100x200 texture (ratio 0.5) becomes 150 by 300.
		float ratio = texture.getWidth() * 1.0F / texture.getHeight();
		if (ratio < getWidthLocal() / getHeightLocal()){
			adImage.resize(ratio * getHeightLocal(), getHeightLocal());
		}
		else{
			adImage.resize(getWidthLocal(), getWidthLocal() / ratio);
		}
		adImage.setPositionByPoint(new Vector4(getWidthLocal() * 0.5F, getHeightLocal() * 0.5F, sizer.getPosition(1)), 3);
		Material material = MaterialHelper.createMaterial(getContext(), "shader/Light/alphamaskpixmap.j3md", texture, "DiffuseMap");
		// The mask is sized from the image's new local size, so the resize above must run first.
		AdManager.applyMask(getContext(), material, (int)adImage.getWidthLocal(), (int)adImage.getHeightLocal(), (int)cornerRadius);
		AdManager.applyLogo(getContext(), material, 0.02F, 0.02F, 0.2F);
		// Clearing before adding leaves exactly one material on the image, whatever the previous
		// ad used.
		adImage.materials().clear();
		adImage.materials().add(material);
		adImage.setAlphaMaterialId(0, material.getUniformID("DrawAlpha"));
		showAnimated();
	}

	private void showAnimated(){
		// Stops any tweens still running on the title and image before new ones start.
		clearAnimations();
		// A child that is not drawable is first set to alpha 0 and, for the image, scaled to 0.8
		// about its centre, which gives the tweens a known start.
		if (!adImage.getDrawAble()){
			adImage.setAlpha(0.0F);
			adImage.setScaleFormCenter(0.8F, 0.8F, 0.8F);
		}
		if (!titleView.getDrawAble()){
			titleView.setAlpha(0.0F);
		}
		// Three 0.3 s Quad.OUT tweens run in parallel: the title's type-4 tween toward 0, the
		// image's type-4 tween toward 1, and the image's type-10 tween toward (1,1,1).
		Timeline tweens = Timeline.createParallel();
		tweens.push(Tween.to(titleView, 4, 0.3F).target(0.0F).ease(Quad.OUT));
		tweens.push(Tween.to(adImage, 4, 0.3F).target(1.0F).ease(Quad.OUT));
		tweens.push(Tween.to(adImage, 10, 0.3F).target(1.0F, 1.0F, 1.0F).ease(Quad.OUT));
		tweens.start(animationGroup);
		// adsInfo is set only after loadAd has found the slot non-null, so getName here has a slot
		// to read.
		if (adsInfo != null) {
			Analytics.onEventLabel(hostContext, "ad_show", AdConfig.ADTIMING_CONTROL_CENTER.getName());
		}
	}

	protected void clearAnimations(){
		animationGroup.killTarget(titleView);
		animationGroup.killTarget(adImage);
	}

	private void animateVisibility(boolean show){
		clearAnimations();
		// The show branch uses showAnimated's setup but reversed targets: the title goes toward 1,
		// and the image goes toward 0 and (0.8,0.8,0.8).
		if (show){
			if (!adImage.getDrawAble()){
				adImage.setAlpha(0.0F);
				adImage.setScaleFormCenter(0.8F, 0.8F, 0.8F);
			}
			if (!titleView.getDrawAble()){
				titleView.setAlpha(0.0F);
			}
			Timeline tweens = Timeline.createParallel();
			tweens.push(Tween.to(titleView, 4, 0.3F).target(1.0F).ease(Quad.OUT));
			tweens.push(Tween.to(adImage, 4, 0.3F).target(0.0F).ease(Quad.OUT));
			tweens.push(Tween.to(adImage, 10, 0.3F).target(0.8F, 0.8F, 0.8F).ease(Quad.OUT));
			tweens.start(animationGroup);
		}
		else{
			// Hiding applies the end state at once. The title gets alpha 0 but stays drawable; the
			// image gets alpha 0, becomes not drawable and returns to 0.8 scale, which is the
			// start state showAnimated expects.
			titleView.setAlpha(0.0F);
			titleView.setDrawAble(true);
			adImage.setAlpha(0.0F);
			adImage.setDrawAble(false);
			adImage.setScaleFormCenter(0.8F, 0.8F, 0.8F);
		}
	}
}
