/*
 * Holds the raw value attribute of a StringValue element; a missing attribute gives null.
 */
package com.melterio.k.value;

import com.melterio.k.resource.ThemeResources;

import org.xmlpull.v1.XmlPullParser;

public class StringValue extends ResourceValue {
	public String value;
	public int kind;

	public StringValue(ThemeResources owner) {
		super(owner);
		this.value = null;
		this.kind = 0;
		setType(TYPE_STRING);
	}

	@Override
	public void parse(XmlPullParser parser) {
		// Parsing again under the same id replaces the earlier string.
		this.value = parser.getAttributeValue(null, "value");
	}

	public String getValue() {
		return value;
	}
}
