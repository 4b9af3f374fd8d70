package android.app.wallpaper;

/**
 * Host fix for Robolectric 4.18.1 on SDK 35: its WallpaperManager shadow names this SDK 36 class in
 * method signatures, so WallpaperManager cannot load without it. Nothing here is used on SDK 35.
 */
public final class WallpaperDescription {
}
