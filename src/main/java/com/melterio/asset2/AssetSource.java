/*
 * Keeps an AssetManager plus a root path that always ends in a slash, and records the external
 * storage directory path with a trailing slash.
 */
package com.melterio.asset2;

import android.content.res.AssetManager;
import android.os.Environment;

public class AssetSource implements Source {

	protected final AssetManager assets;
	protected final String externalRoot = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/";
	protected final String root;

	public AssetSource(AssetManager assets, String root) {
		this.assets = assets;
		// The added slash lets a relative name be appended to root directly, so "img" becomes
		// "img/".
		if (!root.endsWith("/")) {
			root = root + "/";
		}

		this.root = root;
	}
}
