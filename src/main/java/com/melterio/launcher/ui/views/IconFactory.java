package com.melterio.launcher.ui.views;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.melterio.k.value.ImageMapValue;
import com.melterio.launcher.data.AppInfo;

import java.lang.ref.SoftReference;

/**
 * Builds launcher icons through the theme the icon style was parsed from: the theme's icon for
 * the app when its map names one, otherwise the app's own icon in the theme's frame.
 */
final class IconFactory {

    private IconFactory() {
    }

    static SoftReference<Bitmap> createSoftIcon(Context context, ResolveInfo info, AppInfo appInfo, String iconName,
            PackageManager pm, ImageMapValue appFilter, IconStyle style) {
        return style.getTheme().getIconBitmapRef(context, info, appInfo, iconName, pm, appFilter, style);
    }

    static Bitmap createIcon(Context context, ResolveInfo info, PackageManager pm, AppInfo appInfo,
            ImageMapValue appFilter, IconStyle style) {
        return style.getTheme().getIconBitmap(context, info, pm, appInfo, appFilter, style);
    }

    /**
     * Frames an existing bitmap, such as a shortcut's icon, the way the theme frames app icons.
     */
    static Bitmap decorateIcon(Context context, Bitmap original, ImageMapValue appFilter, String packageName,
            IconStyle style) {
        return style.getTheme().makeThemedIcon(context, original, appFilter, packageName, style);
    }
}
