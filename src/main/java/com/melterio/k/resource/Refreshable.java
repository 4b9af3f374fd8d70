/*
 * Callback; TextureCache calls refresh() after it reloads its cached textures.
 */
package com.melterio.k.resource;

public interface Refreshable {
	
	public void refresh();
	
}
