/*
 * Parses three comma-separated components into a vector and scales it to pixels once, at parse
 * time, when the unit is dp.
 */
package com.melterio.k.value;

import com.melterio.graphics.Vector4;
import com.melterio.k.resource.ThemeResources;

import org.xmlpull.v1.XmlPullParser;

public class Number3DValue extends ResourceValue {
	public Vector4 vec;
	public int unit = 0;

	public Number3DValue(ThemeResources owner) {
		super(owner);
		setType(TYPE_3D_NUMBER);
		vec = new Vector4();
	}

	@Override
	public void parse(XmlPullParser parser) {
		String el = parser.getAttributeValue(null, "value");
		// At least three parts are required or indexing throws; any extra parts are ignored.
		String[] els = el.split(",");
		vec.x = parseComponent(els[0]);
		vec.y = parseComponent(els[1]);
		vec.z = parseComponent(els[2]);
		// unit reflects only the last component, so "2px,3px,4dp" scales all three by density. A
		// component with neither suffix gives 0.
		if (unit == 1) {
			vec.scaleInPlace(getOwner().getTheme().getThemeManager().getContext()
					.getResources().getDisplayMetrics().density);
		}
	}

	public float parseComponent(String str) {
		if (str.endsWith("px")) {
			this.unit = 0;
			return Float.valueOf(str.replaceAll("px", ""));
		} else if (str.endsWith("dp")) {
			this.unit = 1;
			return Float.valueOf(str.replaceAll("dp", ""));
		}
		return 0.0f;
	}

	public Vector4 getVector() {
		return vec;
	}
}
