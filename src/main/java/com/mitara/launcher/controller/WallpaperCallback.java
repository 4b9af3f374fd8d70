/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package com.mitara.launcher.controller;

public interface WallpaperCallback {

}
