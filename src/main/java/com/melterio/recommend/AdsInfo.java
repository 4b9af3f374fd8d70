/*
 * Base class for one loaded ad. It carries display fields (title, description, icon and image
 * URLs, image size, local path, bitmap), the target URL, its type and owning AdConfig, plus
 * untyped slots for network-specific objects. Subclasses implement load() and the Parcelable
 * methods; AdManager.showAd calls load() for web ads.
 */
package com.melterio.recommend;

import android.graphics.Bitmap;
import android.os.Parcelable;

public abstract class AdsInfo implements Parcelable {

	private static int SEED = 0;

	/**
	 * Each new instance takes the next counter value, starting at 1. equals compares only this id,
	 * so two ads with identical fields are still unequal.
	 */
	private int id = (++SEED);

	private int type;

	private String title;

	private String desc;

	private String iconUrl;

	private String imgUrl;

	private int imgWidth;

	private int imgHeight;

	private String adsUrl;

	private String imgPath;

	/**
	 * mContentInfo and mNativeAd hold network-specific objects as plain Object, so readers must
	 * cast them.
	 */
	public Object mContentInfo = null;

	public Object mNativeAd = null;

	private AdConfig adConfig;

	private Bitmap mBitmap = null;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getImgWidth() {
		return imgWidth;
	}

	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	public int getImgHeight() {
		return imgHeight;
	}

	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public abstract void load();

	public AdConfig getAdConfig() {
		return adConfig;
	}

	public void setAdConfig(AdConfig adConfig) {
		this.adConfig = adConfig;
	}

	@Override
	public boolean equals(Object obj) {
		if(obj instanceof AdsInfo) {
			AdsInfo ad = (AdsInfo) obj;
			return ad.id == id;
		}
		return false;
	}

	public void setBitmap(Bitmap bitmap) {
		this.mBitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public String getAdsUrl() {
		return adsUrl;
	}

	public void setAdsUrl(String adsUrl) {
		this.adsUrl = adsUrl;
	}

}
