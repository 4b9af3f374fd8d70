/*
 * Keeps one TextTexture per TextStyle, creating it on first request with this cache's context.
 * release frees every cached texture and leaves the cache unusable.
 */
package com.melterio.render;

import com.melterio.callback.XContext;

import java.util.HashMap;
import java.util.Map;

import junit.framework.Assert;

public class TextCache {
	private HashMap<TextStyle, TextTexture> textCache = new HashMap<TextStyle, TextTexture>();
	private XContext context;
	public TextCache(XContext c) {
		Assert.assertNotNull(c);
		this.context = c;
	}

	/**
	 * Lookup uses TextStyle.hashCode, which comes from the style's idPrefix, so a lookup hits only
	 * with that same style or one copied from it.
	 */
	public TextTexture getTextTexture(TextStyle style) {
		Assert.assertNotNull(style);
		TextTexture tt = null;
		tt = textCache.get(style);
		if (tt == null) {
			tt = new TextTexture(this.context, style);
			this.textCache.put(style, tt);
		}
		return tt;
	}

	public void release(){
		for(Map.Entry<TextStyle, TextTexture> en: textCache.entrySet()) {
			en.getValue().release();
		}
		// The map is dropped here, so calling getTextTexture after release fails.
		textCache = null;
	}
}
