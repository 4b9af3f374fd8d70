/*
 * Parses a length attribute, preferring a screen-size variant when one is present. It stores a
 * number and a unit, 0 for pixels and 1 for dp, and getPixels converts them.
 */
package com.melterio.k.value;

import android.util.DisplayMetrics;

import com.melterio.k.resource.ThemeResources;

import org.xmlpull.v1.XmlPullParser;

public class LengthValue extends ResourceValue {
	public float value = 0.0f;
	public int unit = 0;

	public LengthValue(ThemeResources owner) {
		super(owner);
		setType(TYPE_LENGTH);
	}

	@Override
	public void parse(XmlPullParser parser) {
		String el = parser.getAttributeValue(null, "value");
		
		DisplayMetrics metrics = getOwner().getTheme().getThemeManager().getContext().getResources()
				.getDisplayMetrics();
		int w = metrics.widthPixels;
		int h = metrics.heightPixels;
		int screenSize = (w > h) ? w : h;
		// longer screen side scaled by density picks the size-specific attribute
		int mLbkMaxScreenLen = (screenSize * 20)
				/ getOwner().getTheme().getThemeManager().getContext().getResources().getDisplayMetrics().densityDpi;
		// Example: a 1920 px long side at 480 dpi gives 1920*20/480 = 80, so the plain value
		// stays. At 320 dpi it gives 120, so value-large is used if present. The checks run from
		// the large end, so 110 and above never reaches value-xx.
		if (mLbkMaxScreenLen <= 60) {
			el = parser.getAttributeValue(null, "value-small") != null ? parser.getAttributeValue(null, "value-small") : el;
		} else if (mLbkMaxScreenLen >= 110) {
			el = parser.getAttributeValue(null, "value-large") != null ? parser.getAttributeValue(null, "value-large") : el;
		}else if (mLbkMaxScreenLen >= 100) {
			el = parser.getAttributeValue(null, "value-xx") != null ? parser.getAttributeValue(null, "value-xx") : el;
		}else if (mLbkMaxScreenLen >= 90) {
			el = parser.getAttributeValue(null, "value-x") != null ? parser.getAttributeValue(null, "value-x") : el;
		}

		// Text with no known suffix, such as 12, leaves value and unit as they were. With
		// @integer, the rest names a theme integer: gap@integer reads the integer gap, taken as
		// pixels.
		if (el.endsWith("px")) {
			this.unit = 0;
			this.value = Float.valueOf(el.replaceAll("px", ""));
		} else if (el.endsWith("dp")) {
			this.unit = 1;
			this.value = Float.valueOf(el.replaceAll("dp", ""));
		}else if (el.endsWith("@integer")) {
			this.unit = 0;
			this.value = getOwner().getThemeInt(el.replaceAll("@integer", ""));
		}
	}

	/**
	 * Dp is multiplied by density on every call, for example 10dp at density 1.5 gives 15.0.
	 */
	public float getPixels() {
		if (unit == 0) {
			return value;
		} else if (unit == 1) {
			return value
					* getOwner().getTheme().getThemeManager().getContext().getResources().getDisplayMetrics().density;
		}
		return 0.0f;
	}
}
