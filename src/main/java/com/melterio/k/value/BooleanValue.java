/*
 * Flag parsed from the value attribute.
 */
package com.melterio.k.value;

import com.melterio.k.resource.ThemeResources;

import org.xmlpull.v1.XmlPullParser;

public class BooleanValue extends ResourceValue {
	public boolean value = true;

	public BooleanValue(ThemeResources owner) {
		super(owner);
		setType(TYPE_BOOLEAN);
	}

	@Override
	public void parse(XmlPullParser parser) {
		// Boolean.valueOf returns true only for "true" in any case; a missing or different
		// attribute gives false, overriding the default true.
		value = Boolean.valueOf(parser.getAttributeValue(null, "value"));

	}

	public boolean getValue() {
		return value;
	}
}
