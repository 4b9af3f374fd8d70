/*
 * Ranks installed activities and services for a launcher by giving each ResolveInfo a numeric
 * score, where a lower score comes from an earlier band of hand-ordered name lists. getIndex
 * returns a cached score or asks computeIndex, which tries the keyed lists through
 * findPrimaryIndex, then primaryApps, socialApps and launcherApps through matchIndex, and
 * otherwise falls back to a fixed score, writing a category code into ResolveInfo.specificIndex
 * along the way. Keyed-list hits are also recorded in resolvedByKey, which drainResolved hands out
 * in key order and then empties. All state is static and is filled by initLists, which must run
 * before any lookup. getPageTitle turns the category codes into localized titles.
 */
package com.melterio.launcher.data;

import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.ResolveInfo;

import com.mitara.launcher.ActivityNames;
import com.melterio.log.Logger2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The position of a name within each list is its priority, so reordering or inserting entries
 * shifts the scores of every later entry and therefore the order in which apps are ranked.
 */
public class AppPriority {
    /**
     * Memo of getIndex results per ResolveInfo object, used as a HashMap key. It stays null until
     * initLists creates it, and every call to initLists replaces it with an empty map.
     */
    public static HashMap<ResolveInfo, Integer> indexCache;
    /**
     * Each entry is compared against both the component class name and the package name. A hit
     * scores 500 plus its position, so with the 229 entries added by initLists this band runs from
     * 500 to 728.
     */
    public static final ArrayList<String> primaryApps = new ArrayList<String>();
    /**
     * Checked only after primaryApps misses. Its 155 entries score 2000 to 2154, which stays below
     * the 4000 given to unlisted apps.
     */
    public static final ArrayList<String> socialApps = new ArrayList<String>();
    /**
     * Checked last, after socialApps. Its 75 entries score 5000 to 5074, which ranks them after
     * the 4000 that unlisted apps receive.
     */
    public static final ArrayList<String> launcherApps = new ArrayList<String>();
    /**
     * initLists fills this map under the byte keys 0, 1, 3, 4 and 6. findPrimaryIndex returns a
     * position inside whichever list matches, so these scores stay below 8 and come ahead of every
     * other band.
     */
    public final static HashMap<Byte, ArrayList<String>> primaryAppsByKey = new HashMap<Byte, ArrayList<String>>();
    /**
     * Holds at most one ResolveInfo per key of primaryAppsByKey, recorded from findPrimaryIndex
     * hits. saveResolved creates it lazily and drainResolved empties it, and its size also decides
     * whether findPrimaryIndex searches at all.
     */
    private static HashMap<Byte, ResolveInfo> resolvedByKey = null;

    /**
     * Returns the position of the component in the first matching keyed list, or -1 if none
     * matches. Within each list the class name is tried before the package. Both checks use exact,
     * case-sensitive equality through indexOf, unlike the substring matching in matchIndex. Lists
     * are visited in HashMap key iteration order, so when a name appears in two lists, the list
     * met first wins. A hit also passes the info to saveResolved.
     */
    public static int findPrimaryIndex(final ResolveInfo info) {
        ResolveInfo in = info;
        // Services keep their data in serviceInfo rather than activityInfo. The info must have one
        // of the two set, or the field reads below fail.
        final ComponentInfo ci = in.activityInfo != null ? in.activityInfo : in.serviceInfo;
        final String packageName = ci.packageName;
        final String name = ci.name;
        // Searches only while resolvedByKey holds fewer than LauncherConfig.iconSizeDefault infos.
        // Once that many are stored, every call returns -1 and computeIndex falls through to the
        // general lists. The search resumes after drainResolved clears the map.
        if (resolvedByKey == null || resolvedByKey.size() < LauncherConfig.iconSizeDefault) {
            for (Byte keyByte : primaryAppsByKey.keySet()) {
                byte key = keyByte.byteValue();
                ArrayList<String> current = primaryAppsByKey.get(key);
                int index = current.indexOf(name);
                if (index != -1) {
                    saveResolved(info, key);
                    return index;
                }
                // Example: for a component in package "com.android.dialer" whose class name is on
                // no keyed list, the class check misses and this package check returns 6 from the
                // key 0 list.
                index = current.indexOf(packageName);
                if (index != -1) {
                    saveResolved(info, key);
                    return index;
                }
            }
            // Reached when neither the class name nor the package appears in any keyed list.
            return -1;
        }
        return -1;
    }

    /**
     * Keeps the first info seen for each key. An info already stored under any key is left alone,
     * and a second info for an occupied key is not stored. Only a newly stored info gets
     * specificIndex 12 here.
     */
    private static void saveResolved(ResolveInfo info, byte key) {
        if (resolvedByKey == null) {
            resolvedByKey = new HashMap<Byte, ResolveInfo>();
        }
        // With one entry per key and five keys, this value scan covers at most five stored infos.
        if (!resolvedByKey.containsValue(info)) {
            if (resolvedByKey.containsKey(key)) {
                key = (byte) (primaryAppsByKey.keySet().size() + key);
            } else {
                resolvedByKey.put(key, info);
                info.specificIndex = 12;
            }
        }
        // Logs on every call, including calls that stored nothing.
        Logger2.log(0, "saveToFinalMap counter:" + resolvedByKey.size() + " save key:" + key + " info: " + info);
    }

    /**
     * Returns the recorded infos ordered by ascending key, then empties the map, so each recorded
     * info is handed out once per recording. It returns null rather than an empty list when
     * nothing was recorded. Example: infos stored under keys 4, 0 and 3 come back in the order of
     * keys 0, 3, 4.
     */
    public static ArrayList<ResolveInfo> drainResolved() {
        ArrayList<ResolveInfo> final_ = null;
        if (resolvedByKey != null && resolvedByKey.size() > 0) {
            final_ = new ArrayList<ResolveInfo>();
            // HashMap gives no defined iteration order, so the keys are copied to an array and
            // sorted to fix the output order.
            Byte[] keys = resolvedByKey.keySet().toArray(new Byte[resolvedByKey.keySet().size()]);
            Arrays.sort(keys);
            for (byte k : keys) {
                final_.add(resolvedByKey.get(k));
            }
            // Clearing lets findPrimaryIndex search again, since it stops once the map reaches the
            // LauncherConfig.iconSizeDefault size.
            resolvedByKey.clear();
        }
        return final_;
    }

    /**
     * Fills every list and map and creates indexCache; getIndex depends on this having run. A
     * repeated call appends all list entries again and replaces the keyed lists. Because lookups
     * stop at the first match, the appended copies leave scores unchanged, but the cache is reset.
     */
    public static void initLists() {
        // findPrimaryIndex matches these entries exactly against the class name or the package,
        // and an entry's order in the list decides the returned position, starting from 0.
        final ArrayList<String> dialerApps = new ArrayList<String>();
        dialerApps.add("com.android.contacts.activities.TwelveKeyDialer");
        dialerApps.add("com.android.contacts.TwelveKeyDialer");
        dialerApps.add("com.lenovo.ideafriend.alias.DialtactsActivity");
        dialerApps.add("com.android.contacts.activities.DialtactsActivity");
        dialerApps.add("com.android.providers.telephony");
        dialerApps.add("com.android.contacts.activities.DialtactsActivity");
        dialerApps.add("com.android.dialer");
        dialerApps.add("com.android.contacts.activities.AuroraDialActivity");
        // Keys 2 and 5 are unused, so the keys are not consecutive. drainResolved sorts them, so
        // only their relative order matters.
        primaryAppsByKey.put((byte) 0, dialerApps);

        final ArrayList<String> contactApps = new ArrayList<String>();
        contactApps.add("com.android.contacts.activities.PeopleActivity");
        contactApps.add("com.android.contacts.DialtactsContactsEntryActivity");
        contactApps.add("com.google.android.syncadapters.contacts");
        contactApps.add("com.lenovo.ideafriend.alias.PeopleActivity");
        contactApps.add("com.android.contacts");
        primaryAppsByKey.put((byte) 1, contactApps);

        final ArrayList<String> smsApps = new ArrayList<String>();
        smsApps.add("com.lenovo.ideafriend.alias.MmsActivity");
        smsApps.add("com.android.mms");
        smsApps.add("com.android.mm");
        primaryAppsByKey.put((byte) 3, smsApps);

        final ArrayList<String> browserApps = new ArrayList<String>();
        browserApps.add("com.android.browser");
        browserApps.add("com.lenovo.browser.BrowserActivity");
        primaryAppsByKey.put((byte) 4, browserApps);

        final ArrayList<String> phoneApps = new ArrayList<String>();
        phoneApps.add("com.android.phone");
        primaryAppsByKey.put((byte) 6, phoneApps);

        // Several of these packages, such as "com.baidu.input", "com.tencent.qqpinyin" and
        // "com.cootek.smartinputv5", also appear in socialApps. socialApps is checked first, so
        // those packages score in the 2000 band and never reach this list.
        launcherApps.add("com.baidu.input");
        launcherApps.add("com.sohu.inputmethod.sogou");
        launcherApps.add("com.iflytek.inputmethod");
        launcherApps.add("com.baidu.padinput");
        launcherApps.add("com.google.android.inputmethod.pinyin");
        launcherApps.add("com.cootek.smartinputv5");
        launcherApps.add("com.tencent.qqpinyin");
        launcherApps.add("com.gau.go.launcherex");
        launcherApps.add("com.dianxinos.dxhome");
        launcherApps.add("com.dianxinos.dxlauncher");
        launcherApps.add("com.qihoo360.launcher");
        launcherApps.add("com.qihoo360.ilauncher");
        launcherApps.add("com.nd.android.smarthome");
        launcherApps.add("com.claystoneinc");
        launcherApps.add("com.nd.android.pandahome2");
        launcherApps.add("com.kingyo.iClone");
        launcherApps.add("net.suckga.iLauncher2");
        launcherApps.add("kr.pe.zelkova.adwtheme.iphone.original");
        launcherApps.add("com.dianxinos.app.theme.dx_theme.iphone");
        launcherApps.add("net.qihoo.launcher");
        launcherApps.add("com.hskj.hometest");
        launcherApps.add("com.uc.news");
        launcherApps.add("com.access_company.android.nflifescreen");
        launcherApps.add("com.tencent.qqlauncher");
        launcherApps.add("com.jt.androidseven.pro");
        launcherApps.add("info.tikusoft.launcher7");
        launcherApps.add("com.spb.shell3d");
        launcherApps.add("com.nd.android.pandahomeex");
        launcherApps.add("de.dbware.circlelauncher.light");
        launcherApps.add("mobi.espier.launcher");
        launcherApps.add("com.nemustech.regina");
        launcherApps.add("com.tsf.shell");
        launcherApps.add("com.fede.launcher");
        launcherApps.add("org.tamanegi.wallpaper.multipicture");
        launcherApps.add("net.suckga.iLauncher");
        launcherApps.add("telecom.mdesk");
        launcherApps.add("chrisman.android.home.metroui.stable");
        launcherApps.add("mobi.bbase.ahome.zh");
        launcherApps.add("com.nd.android.pandahome");
        launcherApps.add("com.tencent.launcher");
        launcherApps.add("net.sskin.butterfly.launcher");
        launcherApps.add("com.morgoo.launcher");
        launcherApps.add("com.mobilemerit.wavelauncher");
        launcherApps.add("com.go.launcherpad");
        launcherApps.add("com.nd.android.ilauncher");
        launcherApps.add("com.rogro.gde");
        launcherApps.add("info.tikuwarez.launcher3");
        launcherApps.add("com.mobi.livewallpaper.fzl8");
        launcherApps.add("com.androidtechnical.wp7pro");
        launcherApps.add("com.eoemobile.home");
        launcherApps.add("com.cdproductions.apps.crazyhomelite");
        launcherApps.add("mobi.espier.launcher.for21");
        launcherApps.add("com.baoruan.launcher");
        launcherApps.add("com.nd.android.ihome");
        launcherApps.add("com.ihanghai.android.p.launcher");
        launcherApps.add("com.gau.go.launcher");
        launcherApps.add("com.neomtel.mxhome");
        launcherApps.add("com.nemustech.regina.apps.weather");
        launcherApps.add("com.cdproductions.apps.crazyhome");
        launcherApps.add("com.isodroid.fsl");
        launcherApps.add("com.leon.hometests");
        launcherApps.add("com.Dean.launcher");
        launcherApps.add("com.android.aimoxiu");
        launcherApps.add("com.moxiu.launcher");
        launcherApps.add("com.baidu.launcher");
        launcherApps.add("com.baidu.launcherex");
        launcherApps.add("com.teslacoilsw.launcher");
        launcherApps.add("com.ts.launcher.v3");
        launcherApps.add("com.gau.go.launcherex.zh");
        launcherApps.add("com.go.launchershell");
        launcherApps.add("com.gtp.nextlauncher");
        launcherApps.add("com.baoruan.launcher2");
        launcherApps.add("com.lx.launcher");
        launcherApps.add("com.tencent.qlauncher");
        launcherApps.add("com.lenovo.launcher");

        // Example: package "com.android.chrome" sits at position 7, after the seven email entries.
        // If its class name contains none of those earlier entries, computeIndex returns 507.
        primaryApps.add("com.android.email");
        primaryApps.add("com.android.email.activity.Welcome");
        primaryApps.add("com.htc.android.mail.MailListTab");
        primaryApps.add("com.htc.android.mail.MultipleActivitiesMain");
        primaryApps.add("com.motorola.blur.email.mailbox.ViewFolderActivity");
        primaryApps.add("com.android.email.activity.EmailActivity");
        primaryApps.add("com.google.android.gm.ConversationListActivityGmail");
        primaryApps.add("com.android.chrome");
        primaryApps.add("com.sec.android.app.camera");
        primaryApps.add("com.google.zxing.client.android");
        primaryApps.add("com.miui.camera");
        primaryApps.add("com.motorola.Camera.Camera");
        primaryApps.add("com.sec.android.app.camera.Camera");
        primaryApps.add("com.android.camera.CameraEntry");
        primaryApps.add("com.android.camera.CameraLauncher");
        primaryApps.add("com.sonyericsson.android.camera");
        primaryApps.add("com.lge.camera");
        primaryApps.add("com.android.lgecamera");
        primaryApps.add("com.android.hwcamera");
        primaryApps.add("com.mediatek.camera");
        primaryApps.add("com.baidu.camera");
        primaryApps.add("com.oppo.camera.OppoCamera");
        primaryApps.add("com.oppo.camera.activity.CameraActivity");
        primaryApps.add("com.tcl.mid.android.camera");
        primaryApps.add("com.android.camera.Camera");
        primaryApps.add("com.google.android.camera");
        primaryApps.add("com.android.camera");
        primaryApps.add("com.android.camera.CameraActivity");
        primaryApps.add("com.oppo.camera.CameraLauncher");
        primaryApps.add("com.instagram.android");
        primaryApps.add("com.twitter.android");
        primaryApps.add("com.eico.weico");
        primaryApps.add("com.achep.activedisplay");
        primaryApps.add("com.airbnb.android");
        primaryApps.add("com.cleevio.spendee");
        primaryApps.add("net.flixster.android");
        primaryApps.add("com.bbm");
        primaryApps.add("com.evernote.Evernote");
        primaryApps.add("com.google.android.apps.plus");
        primaryApps.add("com.facebook.android");
        primaryApps.add("com.google.android.gm");
        primaryApps.add("com.uc.browser");
        // Because matchIndex stops at the first hit, a name containing "camera" that no entry
        // before position 44 caught scores 544. That puts it ahead of later camera entries such as
        // "com.android.camera.VideoCamera". The capitalized forms are listed separately because
        // the substring test is case-sensitive.
        primaryApps.add("download");
        primaryApps.add("Download");
        primaryApps.add("camera");
        primaryApps.add("Camera");
        primaryApps.add("com.android.music.MusicBrowserActivity");
        primaryApps.add("com.miui.player");
        primaryApps.add("com.miui.music");
        primaryApps.add("com.motorola.cmp");
        primaryApps.add("com.motorola.motmusic");
        primaryApps.add("com.motorola.blur.music");
        primaryApps.add("com.sec.android.app.music");
        primaryApps.add("com.lenovo.leos.lephone.music");
        primaryApps.add("com.lenovo.music");
        primaryApps.add("com.htc.music");
        primaryApps.add("com.lge.music");
        primaryApps.add("com.sonyericsson.music");
        primaryApps.add("com.andrew.apollo");
        primaryApps.add("com.android.mediacenter");
        primaryApps.add("com.ting.mp3.android");
        primaryApps.add("com.oppo.music");
        primaryApps.add("com.airplayme.android.phone");
        primaryApps.add("com.android.bbkmusic.MusicBrowserActivity");
        primaryApps.add("com.gwsoft.imusic.controller");
        primaryApps.add("com.google.android.music");
        primaryApps.add("com.android.music");
        primaryApps.add("com.android.bbkmusic");
        primaryApps.add("com.meizu.musiconline");
        primaryApps.add("com.meizu.media.music");
        primaryApps.add("com.lewa.player.ui.outer.MusicMainEntryActivity");
        primaryApps.add("com.oppo.music.MainListActivity");
        primaryApps.add("com.mitara.music.activities.MusicMain");

        primaryApps.add("com.lenovomobile.deskclock");
        primaryApps.add("com.lenovo.deskclock");
        primaryApps.add("com.sec.android.app.clockpackage");
        primaryApps.add("com.htc.android.worldclock.WorldClockTabControl");
        primaryApps.add("com.lge.alarm");
        primaryApps.add("com.lge.clock");
        primaryApps.add("com.android.alarmclock.AlarmClock");
        primaryApps.add("com.motorola.blur.alarmclock");
        primaryApps.add("com.sonyericsson.organizer.deskclock.DeskClock");
        primaryApps.add("com.sonyericsson.organizer.Organizer");
        primaryApps.add("com.baidu.baiduclock");
        primaryApps.add("zte.com.cn.alarmclock");
        primaryApps.add("com.leadcore.clock");
        primaryApps.add("com.android.BBKClock.Timer");
        primaryApps.add("com.yulong.android.xtime");
        primaryApps.add("com.android.alarmclock");
        primaryApps.add("com.android.deskclock.DeskClock");
        primaryApps.add("com.android.deskclock");
        primaryApps.add("com.oppo.alarmclock.AlarmClock");
        primaryApps.add("com.mitara.clock.activity.ClockActivity");

        primaryApps.add("com.motorola.calendar");
        primaryApps.add("com.lenovo.app.Calendar");
        primaryApps.add("com.htc.calendar");
        primaryApps.add("com.bbk.calendar.MainActivity");
        primaryApps.add("com.yulong.android.calendar");
        primaryApps.add("com.google.android.syncadapters.calendar");
        primaryApps.add("com.android.providers.calendar");
        primaryApps.add("com.android.calendar");
        primaryApps.add("com.google.android.calendar");
        primaryApps.add("com.android.calendar.AllInOneActivity");

        primaryApps.add("com.sec.android.app.calculator.Calculator");
        primaryApps.add("com.sec.android.app.calculator");
        primaryApps.add("com.sec.android.app.popupcalculator");
        primaryApps.add("com.baidu.calculator2");
        primaryApps.add("com.android.bbkcalculator.Calculator");
        primaryApps.add("my.android.calc");
        primaryApps.add("com.android.calculator2");
        primaryApps.add("com.android.calculator");
        primaryApps.add("com.mitara.calculator.Calculator");

        primaryApps.add("com.cooliris.media");
        primaryApps.add("com.cooliris.media.Gallery");
        primaryApps.add("com.motorola.blurgallery");
        primaryApps.add("com.motorola.motgallery");
        primaryApps.add("com.motorola.cgallery.Dashboard");
        primaryApps.add("com.cooliris.media.RenderView");
        primaryApps.add("com.htc.album");
        primaryApps.add("com.lenovo.scg");
        primaryApps.add("com.sonyericsson.gallery");
        primaryApps.add("com.sonyericsson.album");
        primaryApps.add("com.sec.android.gallery3d");
        primaryApps.add("com.motorola.gallery");
        primaryApps.add("com.baidu.gallery3D.media");
        primaryApps.add("com.oppo.cooliris.media");
        primaryApps.add("com.miui.gallery");
        primaryApps.add("com.htc.album.AlbumTabSwitchActivity");
        primaryApps.add("com.android.camera.GalleryPicker");
        primaryApps.add("com.google.android.gallery3d");
        primaryApps.add("com.android.gallery3d");
        primaryApps.add("com.android.gallery");
        primaryApps.add("com.alensw.PicFolder");
        primaryApps.add("com.oppo.gallery3d.app.Gallery");

        primaryApps.add("com.android.settings.MiuiSettings");
        primaryApps.add("com.android.settings");

        primaryApps.add("com.android.camera.VideoCamera");
        primaryApps.add("com.android.camera.CamcorderEntry");
        primaryApps.add("com.motorola.Camera.Camcorder");
        primaryApps.add("com.android.music.VideoBrowserActivity");
        primaryApps.add("com.miui.video");
        primaryApps.add("com.htc.album.AllVideos");
        primaryApps.add("com.sec.android.app.videoplayer.activity.VideoList");
        primaryApps.add("com.cooliris.video.media.Gallery");
        primaryApps.add("com.android.gallery3d.app.VideoGallery");
        primaryApps.add("com.mediatek.videoplayer.MovieListActivity");
        primaryApps.add("com.sonyericsson.fbmediadiscovery.MediaLoginActivity");
        primaryApps.add("com.sonyericsson.video");
        primaryApps.add("com.sec.android.app.videoplayer.activity.MainTab");
        primaryApps.add("com.leadcore.videoplayer.VideoPlayerActivity");
        primaryApps.add("com.zte.videoplayer.VideoBrowserActivity");
        primaryApps.add("com.lenovo.leos.lemediacenter.LeMediaCenterActivity");
        primaryApps.add("com.lenovo.videoplayer");
        primaryApps.add("com.htc.china.videos");
        primaryApps.add("com.lge.videoplayer");
        primaryApps.add("com.baidu.videoplayer");
        primaryApps.add("com.yulong.android.medialibrary");
        primaryApps.add("com.moly.videoplayer");
        primaryApps.add("com.vivo.video");
        primaryApps.add("com.android.video.VideoListActivity");
        primaryApps.add("com.android.VideoPlayer.VideoPlayer");
        primaryApps.add("com.android.VideoPlayer");
        primaryApps.add("tv.huohua.android.ocher.lewa.HomeActivity");
        primaryApps.add("com.oppo.video.VideoListActivity");
        primaryApps.add("com.tiantian.android.player.video");

        primaryApps.add("com.android.quicksearchbox.SearchActivity");
        primaryApps.add("com.google.android.googlequicksearchbox.SearchActivity");
        primaryApps.add("com.lenovo.lenovosearch");

        primaryApps.add("com.android.compass.CompassActivity");
        primaryApps.add("com.miui.compass.CompassActivity");
        primaryApps.add("com.oppo.compass.flat.FlatCompass");
        primaryApps.add("com.oppo.compass");
        primaryApps.add("com.yulong.android.compass");
        primaryApps.add("jlzn.com.android.compass");

        primaryApps.add("com.android.soundrecorder");
        primaryApps.add("com.motorola.soundrecorder");
        primaryApps.add("com.htc.soundrecorder.SoundRecorderBG");
        primaryApps.add("com.sec.android.app.voicerecorder");
        primaryApps.add("com.android.bbksoundrecorder.SoundRecorder");
        primaryApps.add("com.leos.soundrecorder");
        primaryApps.add("com.yulong.android.soundrecorder");
        primaryApps.add("com.lge.voicerecorder");
        primaryApps.add("oppo.multimedia.soundrecorder");
        primaryApps.add("com.oppo.soundrecorder.RecorderActivity");

        primaryApps.add("com.miui.camera");
        primaryApps.add("com.android.camera.CameraLauncher");
        primaryApps.add("com.android.camera");

        primaryApps.add("com.android.fileexplorer.FileExplorerTabActivity");
        primaryApps.add("com.huawei.hidisk");
        primaryApps.add("com.motorola.filemanager.FileManager");
        primaryApps.add("com.fihtdc.filemanager");
        primaryApps.add("com.mediatek.filemanager");
        primaryApps.add("com.sec.android.app.myfiles.MainActivity");
        primaryApps.add("com.android.filemanager.FileManager");
        primaryApps.add("com.meizu.filemanager.managefile.FileManagerActivity");
        primaryApps.add("com.lenovo.FileBrowser");
        primaryApps.add("com.lenovo.leos.filebrowser");
        primaryApps.add("zte.com.cn.filer.FilerActivity");
        primaryApps.add("com.oppo.filemanager");
        primaryApps.add("android.dopod.FileManager");
        primaryApps.add("com.yulong.android.filebrowser");
        primaryApps.add("com.gionee.filemanager");
        primaryApps.add("com.tcl.File_Manager");
        primaryApps.add("com.android.filemanager.FileManagerActivity");
        primaryApps.add("org.openintents.filemanager.FileManagerActivity");
        primaryApps.add("com.lewa.filemanager");
        primaryApps.add("com.cyanogenmod.filemanager.activities.NavigationActivity");

        primaryApps.add("com.android.vending.AssetBrowserActivity");
        primaryApps.add("com.android.voicedialer.VoiceDialerActivity");
        primaryApps.add("com.oppo.speechassist.Main");
        primaryApps.add("com.google.android.talk.SigningInActivity");

        primaryApps.add("com.google.android.maps.MapsActivity");
        primaryApps.add("com.google.android.maps.LatitudeActivity");
        primaryApps.add("com.google.android.maps.PlacesActivity");
        primaryApps.add("com.google.android.maps.driveabout.app.DestinationActivity");
        primaryApps.add("com.google.android.apps.genie.geniewidget.activities.NewsActivity");

        primaryApps.add("com.miui.weather2");
        primaryApps.add("com.lenovo.weather");
        primaryApps.add("com.lenovo.android.LenovoSinaWeather");
        primaryApps.add("com.huawei.android.totemweather");
        primaryApps.add("com.android.weather");
        primaryApps.add("com.htc.Weather");
        primaryApps.add("com.oppo.weather");
        primaryApps.add("com.gionee.aora.weather");
        primaryApps.add("com.icoolme.android.weather");
        primaryApps.add("com.tclcom.weatherassistant");
        primaryApps.add("com.baidu.weather");
        primaryApps.add("com.lewa.weather");

        // Added last at position 228, so an exact or substring match on this name scores 728, the
        // highest value in the primaryApps band.
        primaryApps.add(ActivityNames.allAppsActivityName);

        // Substring matching lets short entries shadow longer ones. For example,
        // "com.tencent.qqmusic" contains "com.tencent.qq" at position 1, so that package scores
        // 2001 rather than 2022 for its own entry, unless an earlier list already matched.
        socialApps.add("com.tencent.mobileqq");
        socialApps.add("com.tencent.qq");
        socialApps.add("com.tencent.android.pad");
        socialApps.add("com.tencent.minihd.qq");
        socialApps.add("com.tencent.mm");
        socialApps.add("com.sina.mfweibo");
        socialApps.add("com.sina.weibo");
        socialApps.add("com.UCMobile");
        socialApps.add("com.qzone");
        socialApps.add("com.qaddListd.player");
        socialApps.add("com.kugou.android");
        socialApps.add("com.youku.phone");
        socialApps.add("com.baidu.video");
        socialApps.add("com.baidu.BaiduMap");
        socialApps.add("com.taobao.taobao");
        socialApps.add("com.tencent.mtt");
        socialApps.add("com.sds.android.ttpod");
        socialApps.add("com.storm.smart");
        socialApps.add("com.pplive.androidphone");
        socialApps.add("tv.pps.mobile");
        socialApps.add("com.immomo.momo");
        socialApps.add("com.shuqi.controller");
        socialApps.add("com.tencent.qqmusic");
        socialApps.add("com.tencent.news");
        socialApps.add("com.duokan.reader");
        socialApps.add("com.baidu.tieba");
        socialApps.add("com.moji.mjweather");
        socialApps.add("com.renren.mobile.android");
        socialApps.add("com.tencent.WBlog");
        socialApps.add("qsbk.app");
        socialApps.add("com.mt.mtxx.mtxx");
        socialApps.add("com.wandoujia.phoenix2");
        socialApps.add("com.netease.newsreader.activity");
        socialApps.add("com.sohu.newsclient");
        socialApps.add("com.eg.android.AlipayGphone");
        socialApps.add("com.tencent.qqlive");
        socialApps.add("com.duowan.mobile");
        socialApps.add("com.sohu.sohuvideo");
        socialApps.add("com.ss.android.article.news");
        socialApps.add("com.changba");
        socialApps.add("cn.etouch.ecalendar");
        socialApps.add("com.tencent.qqpimsecure");
        socialApps.add("com.letv.android.client");
        socialApps.add("com.funshion.video.mobile");
        socialApps.add("cn.kuwo.player");
        socialApps.add("cn.jingling.motu.photowonder");
        socialApps.add("com.chaozh.iReaderFree");
        socialApps.add("com.wochacha");
        socialApps.add("com.dragon.android.pandaspace");
        socialApps.add("com.alibaba.mobileim");
        socialApps.add("com.qq.reader");
        socialApps.add("cn.wps.moffice");
        socialApps.add("com.hiapk.marketpho");
        socialApps.add("com.jingdong.app.mall");
        socialApps.add("com.tencent.token");
        socialApps.add("com.duomi.android");
        socialApps.add("com.sankuai.meituan");
        socialApps.add("com.tencent.qqgame");
        socialApps.add("com.ijinshan.kbatterydoctor");
        socialApps.add("com.meitu.meiyancamera");
        socialApps.add("com.baidu.baiducamera");
        socialApps.add("cn.com.fetion7");
        socialApps.add("com.autonavi.minimap");
        socialApps.add("cn.opda.a.phonoalbumshoushou");
        socialApps.add("com.youdao.dict");
        socialApps.add("com.kingsoft");
        socialApps.add("com.nd.android.pandareader");
        socialApps.add("com.cleanmaster.mguard");
        socialApps.add("com.wuba");
        socialApps.add("my.beautyCamera");
        socialApps.add("com.tencent.androidqqmail");
        socialApps.add("com.ifeng.news2");
        socialApps.add("com.dianping.v1");
        socialApps.add("vStudio.Android.Camera360");
        socialApps.add("com.tencent.research.drop");
        socialApps.add("com.baidu.input");
        socialApps.add("com.lingdong.client.android");
        socialApps.add("com.ting.mp3.android");
        socialApps.add("com.douban.radio");
        socialApps.add("com.vancl.activity");
        socialApps.add("com.tencent.qqpinyin");
        socialApps.add("com.cootek.smartinputv5");
        socialApps.add("com.letao.activity");
        socialApps.add("com.rili.android.client");
        socialApps.add("com.xiaomi.topic");
        socialApps.add("com.google.zxing.client.android");
        socialApps.add("com.google.android.carhome.CarHome");
        socialApps.add("com.google.android.apps.plus.phone.HomeActivity");
        socialApps.add("com.android.updater.MainActivity");
        socialApps.add("com.sonyericsson.updatecenter");
        socialApps.add("com.oppo.ota.activity.HomeActivity");
        socialApps.add("com.oppo.ota");
        socialApps.add("com.lenovo.ota");
        socialApps.add("com.yulong.android.ota");
        socialApps.add("gn.com.android.update");
        socialApps.add("com.mediatek.updatesystem");
        socialApps.add("com.huawei.android.hwouc.ui.activities.MainEntranceActivity");
        socialApps.add("com.lewa.updater");
        socialApps.add("com.android.providers.downloads.ui.DownloadList");
        socialApps.add("com.android.providers.downloads.ui.DownloadsListTab");
        socialApps.add("com.android.providers.downloads.ui.DownloadPagerActivity");
        socialApps.add("com.android.providers.downloads.ui");
        socialApps.add("com.android.videoeditor.ProjectsActivity");
        socialApps.add("com.cyberlink.MovieEditor.ProjectPicker");
        socialApps.add("com.sec.android.app.ve.activity.ProjectListActivity");
        socialApps.add("com.sec.android.app.fm");
        socialApps.add("com.samsung.app.fmradio");
        socialApps.add("com.broadcom.bt.app.fm.rx.FmRadio");
        socialApps.add("com.mediatek.FMRadio.FMRadioActivity");
        socialApps.add("com.quicinc.fmradio.FMRadio");
        socialApps.add("com.lenovo.leos.fmradio.RadioActivity");
        socialApps.add("com.lenovo.fm.RadioActivity");
        socialApps.add("com.huawei.android.FMRadio");
        socialApps.add("com.marvell.fmradio");
        socialApps.add("com.motorola.motofmradio");
        socialApps.add("com.sonyericsson.fmradio");
        socialApps.add("com.fihtdc.fmradio");
        socialApps.add("com.oem.fmradio");
        socialApps.add("com.miui.fmradio");
        socialApps.add("com.lge.fmradio");
        socialApps.add("com.htc.fm.FMRadio");
        socialApps.add("com.htc.fm.activity.FMRadioMain");
        socialApps.add("com.broadcom.bt.app.fm");
        socialApps.add("com.baidu.fm");
        socialApps.add("com.mediatek.FMRadio");
        socialApps.add("com.leadcore.backup.BackupMainActivity");
        socialApps.add("com.motorola.sdcardbackuprestore");
        socialApps.add("com.sonyericsson.vendor.backuprestore");
        socialApps.add("com.lenovo.bakrestore");
        socialApps.add("com.lenovo.BackupRestore");
        socialApps.add("com.huawei.KoBackup");
        socialApps.add("com.yulong.android.backup");
        socialApps.add("com.zte.backup.mmi");
        socialApps.add("com.sec.android.app.memo");
        socialApps.add("com.leadcore.notepad.MainActivity");
        socialApps.add("com.example.android.notepad");
        socialApps.add("com.sonyericsson.notes");
        socialApps.add("com.android.notes.Notes");
        socialApps.add("com.android.notepad");
        socialApps.add("com.lenovo.notepad");
        socialApps.add("com.htc.notes");
        socialApps.add("com.marigold.android.notes");
        socialApps.add("com.snda.inote.lenovo");
        socialApps.add("zte.com.cn.notepad");
        socialApps.add("com.tcl.memo");
        socialApps.add("com.moly.note");
        socialApps.add("com.meizu.notepaper");
        socialApps.add("com.nearme.note.view.SetAndCheckPasswordActivity");
        socialApps.add("com.nearme.note");
        socialApps.add("com.yulong.android.memo");
        socialApps.add("com.mitara.notes.NotesActivity");
        // Lower-case and capitalized forms are both listed because the contains checks in
        // matchIndex are case-sensitive; only the equality checks ignore case.
        socialApps.add("flashlight");
        socialApps.add("FlashLight");
        socialApps.add("DriveMode");
        socialApps.add("drivemode");
        // Created after all lists are filled, so scores cached under earlier list contents are
        // discarded whenever initLists runs.
        indexCache = new HashMap<ResolveInfo, Integer>();
    }

    /**
     * Maps a page code to a localized title and returns the literal "unnamed_page_title" for any
     * other code. Codes 10, 11 and 14 are the specificIndex values that computeIndex writes. Code
     * 12, written for keyed-list hits, has no branch here and falls to the default.
     */
    public static String getPageTitle(Context context,int pageIndex) {
        String pageTitle = "unnamed_page_title";
        if (10 == pageIndex) {
            pageTitle = context.getString(R.string.xiaomi_title);
        } else if (11 == pageIndex) {
            pageTitle = context.getString(R.string.powersaving_title);
        } else if (13 == pageIndex) {
            pageTitle = context.getString(R.string.init_page_rightpage_title1);
        } else if (14 == pageIndex) {
            pageTitle = context.getString(R.string.launcher_apps_title);
        } else if (14 == pageIndex){
            pageTitle = context.getString(2131230810);
        }
        return pageTitle;
    }

    /**
     * Returns the position of the first entry that equals the class name or packageName ignoring
     * case, or that occurs as a case-sensitive substring of either; otherwise it returns -1,
     * including for an empty list. The class name comes from activityInfo or serviceInfo as in
     * findPrimaryIndex, but the package is taken from the parameter, not from the component info.
     */
    public static int matchIndex(ArrayList<String> list, ResolveInfo info,
            String packageName) {
        int index = 0;
        final String name = (info.activityInfo != null ? info.activityInfo : info.serviceInfo).name;
        for (String pkg : list) {
            // Because of the substring tests, a short or generic entry matches many names, and the
            // earliest such entry wins over any later, more exact one.
            if (name.equalsIgnoreCase(pkg) || packageName.equalsIgnoreCase(pkg) 
                    || name.contains(pkg) || packageName.contains(pkg)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Checks the bands in a fixed order and stops at the first hit: keyed lists score 0 to 7,
     * primaryApps 500 and up, socialApps 2000 and up, no match 4000, and launcherApps 5000 and up.
     * A name on several lists therefore gets the earliest band checked. Each branch also writes
     * its category code into specificIndex.
     */
    public static int computeIndex(ResolveInfo info, String packageName){
        int index = findPrimaryIndex(info);
        if (index >= 0) {
            // Writes 12 even when saveResolved declined to store the info because its key was
            // taken or the info was already recorded.
            info.specificIndex = 12;
            return 0 + index;
        }
        index = matchIndex(primaryApps, info, packageName);
        if (index >= 0) {
            info.specificIndex = 10;
            return 500 + index;
        }
        index = matchIndex(socialApps, info, packageName);
        if (index >= 0) {
            info.specificIndex = 11;
            return 2000 + index;
        }
        index = matchIndex(launcherApps, info, packageName);
        if (index >= 0) {
            info.specificIndex = 14;
            return 5000 + index;
        }
        // Unlisted apps get the same code, 14, as launcherApps hits. Only the score separates
        // them: a flat 4000 against 5000 and above.
        info.specificIndex = 14;
        return 4000;
    }
    
    /**
     * Serves the score from indexCache, computing it only on a miss. On a hit, the packageName
     * argument is ignored, specificIndex is not rewritten, and findPrimaryIndex does not run. As a
     * result, an info already cached is not recorded again in resolvedByKey after drainResolved.
     * indexCache is null until initLists runs.
     */
    public static int getIndex(ResolveInfo info, String packageName) {
        Integer i = indexCache.get(info);
        if (i == null) {
            i = computeIndex(info, packageName);
            indexCache.put(info, i);
        }
        return i;
    }

}
