/*
 * Maps a player's package name to the monitor class that reads its broadcasts. It also holds the
 * package fragments that AbstractMusicMonitor uses to mark a player as generic.
 */
package com.melterio.launcher.ui.controlcenter.music;

public class MusicMonitorRegistry {

    /**
     * AbstractMusicMonitor tests these with contains, not equality, so the first three fragments
     * match any package with ".music", "music." or "playback" in its name, and each full name also
     * matches longer packages that contain it.
     */
    public static final String[] musicPackages = {
            ".music",
            "music.",
            "playback",
            "com.kugou.android",
            "com.sds.android.ttpod",
            "com.tencent.qqmusic",
            "com.tencent.qqmusic.samsung.fhd",
            "com.ting.mp3.android",
            "com.maxmpz.audioplayer",
            "com.google.android.music",
            "com.easyandroid.free.music",
            "cn.kuwo.player",
            "cmccwm.mobilemusic",
            "com.duomi.android",
            "fm.xiami.main",
            "com.rdio.android.ui",
            "com.spotify.mobile.android.ui"};

    /**
     * Lower-cases the name and compares it for equality with each known package in turn, returning
     * a new instance for the first match, so "COM.KUGOU.ANDROID" still matches; any other name
     * gets a GenericMusicMonitor, and a null name throws from toLowerCase.
     */
    public static MusicController createMonitor(String packageName) {
        if (packageName.toLowerCase().equals("com.kugou.android")) return new KugouMusicMonitor();
        if (packageName.toLowerCase().equals("com.sds.android.ttpod"))
            return new TtpodMusicMonitor();
        if (packageName.toLowerCase().equals("com.tencent.qqmusic")) return new QqMusicMonitor();
        // Because the test is equality rather than a prefix, this longer package gets its own
        // class, separate from the one the shorter package above returns.
        if (packageName.toLowerCase().equals("com.tencent.qqmusic.samsung.fhd")) return new QqMusicReceiver();
        if (packageName.toLowerCase().equals("com.ting.mp3.android")) return new TingMusicMonitor();
        if (packageName.toLowerCase().equals("com.maxmpz.audioplayer"))
            return new AndroidMusicReceiver();
        if (packageName.toLowerCase().equals("com.google.android.music"))
            return new GoogleMusicMonitor();
        if (packageName.toLowerCase().equals("com.easyandroid.free.music"))
            return new EasyAndroidMusicMonitor();
        if (packageName.toLowerCase().equals("cn.kuwo.player")) return new KuwoMusicMonitor();
        if (packageName.toLowerCase().equals("cmccwm.mobilemusic"))
            return new CmccMusicReceiver();
        if (packageName.toLowerCase().equals("com.duomi.android"))
            return new DuomiMusicMonitor();
        if (packageName.toLowerCase().equals("fm.xiami.main")) return new XiamiMusicMonitor();
        if (packageName.toLowerCase().equals("com.rdio.android.ui"))
            return new GenericMusicReceiver();
        if (packageName.toLowerCase().equals("com.spotify.mobile.android.ui"))
            return new SpotifyReceiver();
        return new GenericMusicMonitor();
    }
}
