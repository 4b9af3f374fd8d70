/*
 * Stores the image names from an Image element and resolves them to a Drawable each time
 * getDrawable is called.
 */
package com.melterio.k.value;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.melterio.k.resource.ThemeResources;

import org.xmlpull.v1.XmlPullParser;

public class ImageValue extends ResourceValue {
	private String img;
	private String img2;
	private String type2;
	private String typeValue;
	private Bitmap bitmap;
	private String defaultValue;

	public ImageValue(ThemeResources owner) {
		super(owner);
		setType(TYPE_IMAGE);
		bitmap = null;
	}

	@Override
	public void parse(XmlPullParser parser) {
		// A value under a reused id is parsed again, so any earlier bitmap is freed before the
		// attributes are replaced.
		recycleBitmap();
		img = parser.getAttributeValue(null, "img");
		img2 = parser.getAttributeValue(null, "img2");
		type2 = parser.getAttributeValue(null, "type");
		typeValue = parser.getAttributeValue(null, "typeValue");
		defaultValue = parser.getAttributeValue(null, "defaultValue");
	}

	private void recycleBitmap() {
		if (bitmap != null) {
			bitmap.recycle();
		}
		bitmap = null;
	}

	/**
	 * Tries img and then img2 in the current theme, either directly or, when type is ImageMap,
	 * through the named map. After that it tries defaultValue and then img by name in the default
	 * theme; the first non-null result wins. Any other type skips the current-theme lookups.
	 */
	public Drawable getDrawable() {
		Drawable dr = null;

		if (bitmap == null) {
			if (type2 == null) {
				dr = getOwner().getThemeDrawable(img);
				if (dr == null && img2 != null) {
					dr = getOwner().getThemeDrawable(img2);
				}
			} else if (type2.equals(ImageMapValue.IMAGE_MAP)) {
				// typeValue is the id of an ImageMapValue in resourceMap; if no entry exists,
				// lookup throws NullPointerException.
				ImageMapValue mv = (ImageMapValue) getOwner().getResource(
						typeValue);
				String ii = mv.lookup(img);
				dr = getOwner().getThemeDrawable(ii);

				if (dr == null && img2 != null) {
					ii = mv.lookup(img2);
					dr = getOwner().getThemeDrawable(ii);
				}
			}

			if (dr == null && defaultValue != null) {
				dr = getOwner().getDrawableByName(defaultValue);
			}

			if (dr == null && img != null) {
				dr = getOwner().getDrawableByName(img);
			}
		}
		return dr;
	}
}
