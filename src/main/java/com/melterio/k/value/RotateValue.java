/*
 * Parses three angles, each ending in ang (degrees) or rad (radians), and keeps them both in
 * degrees and in radians.
 */
package com.melterio.k.value;

import com.melterio.graphics.Vector4;
import com.melterio.k.resource.ThemeResources;

import org.xmlpull.v1.XmlPullParser;

public class RotateValue extends ResourceValue {
	public Vector4 rotate;
	private Vector4 rotate2;
	public int unit = 0;

	public RotateValue(ThemeResources owner) {
		super(owner);
		setType(TYPE_3D_ROTATE);
		rotate = new Vector4();
		rotate2 = new Vector4();
	}

	@Override
	public void parse(XmlPullParser parser) {
		String el = parser.getAttributeValue(null, "value");
		String[] els = el.split(",");
		rotate.x = rotate2.x = parseComponent(els[0]);
		rotate.y = rotate2.y = parseComponent(els[1]);
		rotate.z = rotate2.z = parseComponent(els[2]);

		// rotate ends up in degrees, rotate2 in radians
		if (unit == 1) {
			// The last component sets the unit for all three. Example: "0ang,90ang,180ang" leaves
			// rotate at 0, 90 and 180, and rotate2 at about 0, 1.571 and 3.142.
			rotate.scaleInPlace(180f / (float) Math.PI);
		} else {
			rotate2.scaleInPlace((float) Math.PI / 180f);
		}
	}

	public float parseComponent(String str) {
		if (str.endsWith("ang")) {
			this.unit = 0;
			return Float.valueOf(str.replaceAll("ang", ""));
		} else if (str.endsWith("rad")) {
			this.unit = 1;
			return Float.valueOf(str.replaceAll("rad", ""));
		}
		// A component with neither suffix gives 0 and keeps the earlier unit.
		return 0.0f;
	}

	public Vector4 getRadians() {
		return rotate2;
	}
}
