/*
 * Picks the controller for the device's music player, and the package that controller will drive.
 * Both methods use the same order of checks: the SONY vendor's package first, then a fixed package
 * string, then ReflectiveMusicController.detectVendor, and finally MusicVendor.ANDROID when
 * detection finds nothing. The two methods must keep this order in step, or the package reported
 * would not belong to the controller that was created.
 */
package com.melterio.launcher.ui.controlcenter.music;

import android.content.Context;

public class MusicControllerFactory {

    public static MusicController createController(Context paramContext) {
        BroadcastMusicController controller;
        // The first check that passes wins, so a device with several of these players installed
        // gets the earliest one in this order.
        if (BroadcastMusicController.isPackageInstalled(paramContext, MusicVendor.SONY.packageName)) {
            controller = new SonyMusicPlayer();
        } else if (BroadcastMusicController.isPackageInstalled(paramContext, "com.meizu.media.music")) {
            controller = new MeizuMusicPlayer();
        } else {
            MusicVendor vendor = ReflectiveMusicController.detectVendor(paramContext);
            if (vendor != null) {
                controller = new ReflectiveMusicController(vendor);
            } else {
                controller = new ReflectiveMusicController(MusicVendor.ANDROID);
            }
        }
        return controller;
    }

    /**
     * Follows createController branch for branch; with none of the checked packages installed,
     * both methods end at MusicVendor.ANDROID, and this method returns "com.android.music".
     */
    public static String resolvePackageName(Context paramContext) {
        String str;
        if (BroadcastMusicController.isPackageInstalled(paramContext, MusicVendor.SONY.packageName)) {
            str = MusicVendor.SONY.packageName;
        } else if (BroadcastMusicController.isPackageInstalled(paramContext, "com.meizu.media.music")) {
            str = "com.meizu.media.music";
        } else {
            MusicVendor vendor = ReflectiveMusicController.detectVendor(paramContext);
            if (vendor != null) {
                str = vendor.packageName;
            } else {
                str = MusicVendor.ANDROID.packageName;
            }
        }
        return str;
    }
}
