/*
 * Loads a separate XML file named by the element's value attribute. The theme then fills a
 * string-to-string map from that file's tags, and ImageValue uses the map to translate image
 * names. Each successful parse clears the map before refilling it. A file that cannot be opened
 * leaves the previous entries in place and logs a warning.
 */
package com.melterio.k.value;

import com.melterio.log.Logger2;
import com.melterio.k.resource.ThemeResources;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ImageMapValue extends ResourceValue {
	public static final String IMAGE_MAP = "ImageMap";
	HashMap<String, String> map;

	public ImageMapValue(ThemeResources owner) {
		super(owner);
		setType(TYPE_IMAGE_MAP);
		map = new HashMap<String, String>();
	}

	@Override
	public void parse(XmlPullParser parser) {
		String type = parser.getAttributeValue(null, "value");
		// openParser handles only asset/ paths, so any other value ends in the warning branch.
		XmlPullParser parser2 = getOwner().openParser(type);
		if(parser2!=null) {
			parseMap(parser2);	
		}else {
			Logger2.log(0, "!!!!X-WARINING!!!! can't find parser:"+type+" from theme:"+ getOwner().getTheme().getPackageName2());
		}

	}

	private void parseMap(XmlPullParser parser) {
		map.clear();
		int type = 0;
		try {
			type = parser.getEventType();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		while (type != XmlPullParser.END_DOCUMENT) {
			String tagName = parser.getName();
			getOwner().getTheme().parseXmlTag(parser, tagName, map);
			try {
				type = parser.next();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				break;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
		}
	}

	public String lookup(String string) {
		return map.get(string);
	}
}
