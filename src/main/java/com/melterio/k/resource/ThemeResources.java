/*
 * Parses a theme XML document into two maps of typed values keyed by id. Elements inside a Layout
 * section go to layoutMap, and those inside a Resource section go to resourceMap. parse walks the
 * document, and dispatchTag hands each section to a loop that runs until its closing tag.
 * parseValue then lets ResourceValue.parseInto create or update each value. The typed getters cast
 * entries to the expected subclass and fall back to defaults, Android dimens or theme drawables.
 */
package com.melterio.k.resource;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.melterio.callback.XContext;
import com.melterio.icon.ThemeBase;
import com.melterio.k.value.BooleanValue;
import com.melterio.k.value.ImageValue;
import com.melterio.k.value.LengthValue;
import com.melterio.k.value.ResourceValue;
import com.melterio.product.app.BaseApplication;
import com.melterio.util.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ThemeResources {
	public ThemeBase theme;
	/**
	 * Filled from Layout sections; getIntValue, getFloat and getBoolean read from this map.
	 */
	public HashMap<String, ResourceValue> layoutMap;
	/**
	 * Filled from Resource sections; getDrawable reads here, and so do ImageValue's ImageMap
	 * lookups.
	 */
	public HashMap<String, ResourceValue> resourceMap;
	public Refreshable listener;

	public ThemeResources(ThemeBase theme) {
		init(theme);
	}

	/**
	 * Both maps are replaced with new empty ones, so the constructor always leaves them non-null
	 * for parse and the getters.
	 */
	public void init(ThemeBase theme) {
		this.layoutMap = new HashMap<String, ResourceValue>();
		this.resourceMap = new HashMap<String, ResourceValue>();
		this.theme = theme;

	}

	public void setListener(Refreshable listener) {
		this.listener = listener;
	}

	/**
	 * Empties both maps first, so each call replaces everything a previous parse loaded. A parser
	 * error is printed and ends the parse.
	 */
	public void parse(ThemeBase theme, XmlPullParser parser) {
		clearMaps();
		this.theme = theme;
		int type = 0;
		try {
			type = parser.getEventType();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		// If getEventType failed, type stays 0, which is START_DOCUMENT, so the loop still runs
		// and tries parser.next().
		while (type != XmlPullParser.END_DOCUMENT) {
			String tagName = parser.getName();
			dispatchTag(theme, parser, tagName);
			try {
				type = parser.next();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				type = XmlPullParser.END_DOCUMENT;
			} catch (IOException e) {
				e.printStackTrace();
				type = XmlPullParser.END_DOCUMENT;
			}
		}

	}

	private void clearMaps() {
		layoutMap.clear();
		resourceMap.clear();
	}

	public void updateTextures(XContext icms, boolean recycle) {

	}

	/**
	 * Section names are matched ignoring case, unlike the element names in parseValue. Text events
	 * have a null name and match neither.
	 */
	private void dispatchTag(ThemeBase theme, XmlPullParser parser,
			String tagName) {
		if ("Layout".equalsIgnoreCase(tagName)) {
			parseLayout(theme, parser);
		} else if ("Resource".equalsIgnoreCase(tagName)) {
			parseResources(theme, parser);
		}

	}

	/**
	 * Starting on the Resource start tag, this passes each following event to parseValue. It stops
	 * at the first later event with the same name as the opening tag, whether start or end, or at
	 * the end of the document.
	 */
	private void parseResources(ThemeBase theme, XmlPullParser parser) {
		String end = parser.getName();
		int type = 0;
		String tagName = null;

		do {
			try {
				type = parser.next();
			} catch (XmlPullParserException e1) {
				e1.printStackTrace();
				type = XmlPullParser.END_DOCUMENT;
			} catch (IOException e1) {
				e1.printStackTrace();
				type = XmlPullParser.END_DOCUMENT;
			}
			if (type != XmlPullParser.END_DOCUMENT) {
				tagName = parser.getName();
				parseValue(theme, parser, tagName, resourceMap);
			}
		} while (type != XmlPullParser.END_DOCUMENT && !end.equals(tagName));

	}

	/**
	 * Same loop as parseResources, but values go into layoutMap.
	 */
	private void parseLayout(ThemeBase theme, XmlPullParser parser) {
		String end = parser.getName();
		int type = 0;
		String tagName = null;
		do {
			try {
				type = parser.next();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				type = XmlPullParser.END_DOCUMENT;
			} catch (IOException e) {
				e.printStackTrace();
				type = XmlPullParser.END_DOCUMENT;
			}
			if (type != XmlPullParser.END_DOCUMENT) {
				tagName = parser.getName();
				parseValue(theme, parser, tagName, layoutMap);
			}
		} while (type != XmlPullParser.END_DOCUMENT && !end.equals(tagName));
	}

	/**
	 * Matching is exact and case-sensitive. Other names, including the closing Layout or Resource
	 * tag that ends each section loop, are ignored.
	 */
	private void parseValue(ThemeBase theme, XmlPullParser parser,
			String tagName, HashMap<String, ResourceValue> map) {
		if ("Image".equals(tagName)) {
			ResourceValue.parseInto(this, tagName, parser, map,
					true, ResourceValue.TYPE_IMAGE);
		} else if ("ImageMap".equals(tagName)) {
			ResourceValue.parseInto(this, tagName, parser, map,
					true, ResourceValue.TYPE_IMAGE_MAP);
		} else if ("LengthValue".equals(tagName)) {
			ResourceValue.parseInto(this, tagName, parser, map,
					true, ResourceValue.TYPE_LENGTH);
		} else if ("Number3DValue".equals(tagName)) {
			ResourceValue.parseInto(this, tagName, parser, map,
					true, ResourceValue.TYPE_3D_NUMBER);
		} else if ("RotateValue".equals(tagName)) {
			ResourceValue.parseInto(this, tagName, parser, map,
					true, ResourceValue.TYPE_3D_ROTATE);
		} else if ("BooleanValue".equals(tagName)) {
			ResourceValue.parseInto(this, tagName, parser, map,
					true, ResourceValue.TYPE_BOOLEAN);
		} else if ("StringValue".equals(tagName)) {
			ResourceValue.parseInto(this, tagName, parser, map,
					true, ResourceValue.TYPE_STRING);
		}
	}

	public ResourceValue getLayout(String key) {
		return layoutMap.get(key);
	}

	public ResourceValue getResource(String key) {
		return resourceMap.get(key);
	}

	/**
	 * Prefers a Layout LengthValue, converted to pixels and truncated. With no entry it reads an
	 * Android dimen of the same name, or returns -1. An entry of another type under this key
	 * throws ClassCastException.
	 */
	public int getIntValue(String key) {
		LengthValue value = (LengthValue) getLayout(key);
		if(value!=null) {
			return (int)value.getPixels();
		}else {
			int offset=getDimenOffset(key);
			return offset;
		}
	
	}
	
	/**
	 * The dp default applies when getIntValue finds nothing and returns -1. Example: 8dp at
	 * density 2.0 gives 16.
	 */
	public int getInt(String key,int dpValue){
		int value=getIntValue(key);
		if(value==-1){
			value=(int) (dpValue*getTheme().getThemeManager().getContext().getResources().getDisplayMetrics().density);
		}
		return value;
	}

	/**
	 * A missing key gives 0.0f; unlike getIntValue there is no dimen fallback.
	 */
	public float getFloat(String key) {
		LengthValue value = (LengthValue) getLayout(key);
		return value != null ? value.getPixels() : 0.0f;
	}

	public boolean getBoolean(String key, boolean defValue) {
		BooleanValue value = (BooleanValue) getLayout(key);
		return (value != null) ? value.getValue() : defValue;
	}

	public Drawable getDrawable(String key) {
		ImageValue bg = (ImageValue) getResource(key);
		return (bg != null) ? bg.getDrawable() : null;
	}

	public ThemeBase getTheme() {
		return theme;
	}

	public Drawable getThemeDrawable(String key) {
		return theme.loadDrawable(key);
	}

	/**
	 * Looks in the theme manager's default theme, not the current one; ImageValue uses this as its
	 * last fallbacks.
	 */
	public Drawable getDrawableByName(String key) {
		return theme.getThemeManager().getDefaultTheme().loadDrawable(key);
	}

	public int getThemeInt(String key) {
		return theme.getInteger2(key);
	}

	/**
	 * Only paths starting with asset/ are opened, through the theme's openAsset, once every asset/
	 * is removed. For example, asset/maps/a.xml opens maps/a.xml. Any other path, or a null
	 * stream, yields null.
	 */
	public XmlPullParser openParser(String img) {
		InputStream is = null;
		XmlPullParser textureParser = null;
		if (img.startsWith("asset/")) {
			img = img.replace("asset/", "");
			is = theme.openAsset(img);
		}
		if (is != null) {
			textureParser = FileUtils.newXmlParser(is);
		}
		return textureParser;
	}
	
	/**
	 * Resolves a dimen by name in the application's own package. A null key or an unknown name
	 * gives -1, which getInt treats as absent.
	 */
	public static int getDimenOffset(final String key) {
		if (key != null) {
			Resources resources = BaseApplication.getInstance().getResources();
			int resId = resources.getIdentifier(key, "dimen", BaseApplication.getInstance().getPackageName());
			if (resId != 0) {
				return resources.getDimensionPixelOffset(resId);
			}
		}
		return -1;
	}

}
