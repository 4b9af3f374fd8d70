/*
 * Base class for typed theme values; each is tied to the ThemeResources that parsed it and tagged
 * with a TYPE_ constant. ThemeResources calls parseInto for every element. It reuses the value
 * stored under the element's id, or creates one, and then has that value parse its own attributes.
 */
package com.melterio.k.value;

import com.melterio.k.resource.ThemeResources;

import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public abstract class ResourceValue {
	public static final int TYPE_LENGTH = 1;
	public static final int TYPE_IMAGE = 2;
	public static final int TYPE_3D_NUMBER = 3;
	public static final int TYPE_3D_ROTATE = 4;
	public static final int TYPE_BOOLEAN = 5;
	public static final int TYPE_IMAGE_MAP = 6;
	public static final int TYPE_STRING = 7;

	public ThemeResources owner;
	private String name;
	public int type;

	public ResourceValue(ThemeResources owner) {
		this.owner = owner;
		this.name = null;
		this.type = 0;
	}

	public void setType(int type) {
		this.type = type;
	}

	abstract public void parse(XmlPullParser parser);

	public static void parseInto(ThemeResources owner, String name,
			XmlPullParser parser, Map<String, ResourceValue> map,
			boolean keep, int type) {
		// Nothing happens when the parser, the map or the id attribute is missing.
		String id = (parser != null && map != null) ? parser
				.getAttributeValue(null, "id") : null;
		if (id != null) {
			// An existing entry is reused whatever its class, so a later element of another kind
			// with the same id is parsed by the first entry's class. An unknown type creates
			// nothing.
			ResourceValue v = map.get(id);
			if (v == null) {
				if (type == TYPE_LENGTH) {
					v = new LengthValue(owner);
					map.put(id, v);
				} else if (type == TYPE_IMAGE) {
					v = new ImageValue(owner);
					map.put(id, v);
				} else if (type == TYPE_IMAGE_MAP) {
					v = new ImageMapValue(owner);
					map.put(id, v);
				} else if (type == TYPE_3D_NUMBER) {
					v = new Number3DValue(owner);
					map.put(id, v);
				} else if (type == TYPE_3D_ROTATE) {
					v = new RotateValue(owner);
					map.put(id, v);
				} else if (type == TYPE_BOOLEAN) {
					v = new BooleanValue(owner);
					map.put(id, v);
				} else if (type == TYPE_STRING) {
					v = new StringValue(owner);
					map.put(id, v);
				}
			}
			if (v != null) {
				v.name = name;
				v.parse(parser);
			}
		}
	}

	public ThemeResources getOwner() {
		return owner;
	}
}
