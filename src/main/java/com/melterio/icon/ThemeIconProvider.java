/*
 * Turns a launcher entry into a themed icon bitmap, and also supplies a theme's layout files,
 * image map entries, wallpaper and preview. buildIconBitmap first looks for an icon the theme
 * ships under one of several candidate names, built from aliasMap and the package and component
 * names. If none exists, it renders the app's default icon and composes it with the theme's mask,
 * background, pattern and border layers. makeThemedIcon runs the same composition on a bitmap the
 * caller supplies. The background tint comes from the icon's average colour, put through a chain
 * of static HSV-style helpers that share one scratch channel array per call.
 */
package com.melterio.icon;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AndroidRuntimeException;

import com.melterio.log.Logger2;
import com.melterio.k.resource.TextureResources;
import com.melterio.k.value.ImageMapValue;
import com.melterio.k.value.StringValue;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.ui.ElementInfo;
import com.melterio.launcher.ui.LauncherConfig;
import com.melterio.launcher.ui.ThemeItem;
import com.melterio.util.TextureHelper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ThemeIconProvider extends ThemeBase {
	/**
	 * Maps a component or package name to an ordered list of icon names to try in the theme. Many
	 * keys share one list instance, so adding to a list changes the result for every key that
	 * points at it.
	 */
	HashMap<String, ArrayList<String>> aliasMap;

	public ThemeIconProvider(ThemeManager themeManager, String packageName) {
		super(themeManager, packageName);
		initAliasMap();
	}

	/**
	 * Rebuilds the alias table from scratch and clears the cached trim rectangle. The constructor
	 * calls it before any icon is built. When a key is put twice, the later put wins; here both
	 * puts use the same list.
	 */
	public void initAliasMap() {
		//xiaomi
		aliasMap = new HashMap<String, ArrayList<String>>();
		// Each group creates one list and registers it under every vendor alias of that app. Where
		// a list holds several names, collectIconNames keeps their order, so the first name is
		// tried first.
		ArrayList<String> cameraMap = new ArrayList<String>();
		ArrayList<String> musicMap = new ArrayList<String>();

		cameraMap.add("com.android.camera");
		aliasMap.put("com.miui.camera", cameraMap);
		aliasMap.put("com.motorola.Camera.Camera", cameraMap);
		aliasMap.put("com.sec.android.app.camera.Camera", cameraMap);
		aliasMap.put("com.android.camera.CameraEntry", cameraMap);
		aliasMap.put("com.android.camera.CameraLauncher", cameraMap);
		aliasMap.put("com.sonyericsson.android.camera", cameraMap);
		aliasMap.put("com.lge.camera", cameraMap);
		aliasMap.put("com.android.lgecamera", cameraMap);
		aliasMap.put("com.android.hwcamera", cameraMap);
		aliasMap.put("com.mediatek.camera", cameraMap);
		aliasMap.put("com.baidu.camera", cameraMap);
		aliasMap.put("com.oppo.camera.OppoCamera", cameraMap);
		aliasMap.put("com.oppo.camera.activity.CameraActivity", cameraMap);
		aliasMap.put("com.tcl.mid.android.camera", cameraMap);
		aliasMap.put("com.android.camera.Camera", cameraMap);
		aliasMap.put("com.google.android.camera", cameraMap);
		aliasMap.put("com.android.camera", cameraMap);
		aliasMap.put("com.android.camera2", cameraMap);
		aliasMap.put("com.android.camera.CameraActivity", cameraMap);
		aliasMap.put("com.oppo.camera.CameraLauncher", cameraMap);
		


		musicMap.add("com.android.music");
		aliasMap.put("com.android.music.MusicBrowserActivity", musicMap);
		aliasMap.put("com.miui.player", musicMap);
		aliasMap.put("com.miui.music", musicMap);
		aliasMap.put("com.motorola.cmp", musicMap);
		aliasMap.put("com.motorola.motmusic", musicMap);
		aliasMap.put("com.motorola.blur.music", musicMap);
		aliasMap.put("com.sec.android.app.music", musicMap);
		aliasMap.put("com.lenovo.leos.lephone.music", musicMap);
		aliasMap.put("com.lenovo.music", musicMap);
		aliasMap.put("com.htc.music", musicMap);
		aliasMap.put("com.lge.music", musicMap);
		aliasMap.put("com.sonyericsson.music", musicMap);
		aliasMap.put("com.andrew.apollo", musicMap);
		aliasMap.put("com.android.mediacenter", musicMap);
		aliasMap.put("com.ting.mp3.android", musicMap);
		aliasMap.put("com.oppo.music", musicMap);
		aliasMap.put("com.airplayme.android.phone", musicMap);
		aliasMap.put("com.android.bbkmusic.MusicBrowserActivity", musicMap);
		aliasMap.put("com.gwsoft.imusic.controller", musicMap);
		aliasMap.put("com.google.android.music", musicMap);
		aliasMap.put("com.android.music", musicMap);
		aliasMap.put("com.android.bbkmusic", musicMap);
		aliasMap.put("com.meizu.musiconline", musicMap);
		aliasMap.put("com.meizu.media.music", musicMap);
		aliasMap.put("com.lewa.player.ui.outer.MusicMainEntryActivity", musicMap);
		aliasMap.put("com.oppo.music.MainListActivity", musicMap);
		aliasMap.put("com.mitara.music.activities.MusicMain",musicMap);

		ArrayList<String> clockMap = new ArrayList<String>();
		clockMap.add("com.android.deskclock");
		aliasMap.put("com.lenovomobile.deskclock", clockMap);
		aliasMap.put("com.lenovo.deskclock", clockMap);
		aliasMap.put("com.sec.android.app.clockpackage", clockMap);
		aliasMap.put("com.htc.android.worldclock.WorldClockTabControl", clockMap);
		aliasMap.put("com.lge.alarm", clockMap);
		aliasMap.put("com.lge.clock", clockMap);
		aliasMap.put("com.android.alarmclock.AlarmClock", clockMap);
		aliasMap.put("com.motorola.blur.alarmclock", clockMap);
		aliasMap.put("com.sonyericsson.organizer.deskclock.DeskClock", clockMap);
		aliasMap.put("com.sonyericsson.organizer.Organizer", clockMap);
		aliasMap.put("com.baidu.baiduclock", clockMap);
		aliasMap.put("zte.com.cn.alarmclock", clockMap);
		aliasMap.put("com.leadcore.clock", clockMap);
		aliasMap.put("com.android.BBKClock.Timer", clockMap);
		aliasMap.put("com.yulong.android.xtime", clockMap);
		aliasMap.put("com.android.alarmclock", clockMap);
		aliasMap.put("com.android.deskclock.DeskClock", clockMap);
		aliasMap.put("com.android.deskclock", clockMap);
		aliasMap.put("com.oppo.alarmclock.AlarmClock", clockMap);
		aliasMap.put("com.mitara.clock.activity.ClockActivity",clockMap);

		ArrayList<String> calendarMap = new ArrayList<String>();
		calendarMap.add("com.android.calendar");
		aliasMap.put("com.motorola.calendar", calendarMap);
		aliasMap.put("com.lenovo.app.Calendar", calendarMap);
		aliasMap.put("com.htc.calendar", calendarMap);
		aliasMap.put("com.bbk.calendar.MainActivity", calendarMap);
		aliasMap.put("com.yulong.android.calendar", calendarMap);
		aliasMap.put("com.google.android.syncadapters.calendar", calendarMap);
		aliasMap.put("com.android.providers.calendar", calendarMap);
		aliasMap.put("com.android.calendar", calendarMap);
		aliasMap.put("com.google.android.calendar", calendarMap);
		aliasMap.put("com.android.calendar.AllInOneActivity", calendarMap);
		aliasMap.put("com.android.providers.calendar",calendarMap);

		ArrayList<String> calculatorMap = new ArrayList<String>();
		calculatorMap.add("com.android.calculator2");
		aliasMap.put("com.sec.android.app.calculator.Calculator", calculatorMap);
		aliasMap.put("com.sec.android.app.calculator", calculatorMap);
		aliasMap.put("com.sec.android.app.popupcalculator", calculatorMap);
		aliasMap.put("com.baidu.calculator2", calculatorMap);
		aliasMap.put("com.android.bbkcalculator.Calculator", calculatorMap);
		aliasMap.put("my.android.calc", calculatorMap);
		aliasMap.put("com.android.calculator2", calculatorMap);
		aliasMap.put("com.android.calculator", calculatorMap);
		aliasMap.put("com.mitara.calculator.Calculator",calculatorMap);

		ArrayList<String> galleryMap = new ArrayList<String>();
		galleryMap.add("com.android.gallery");
		galleryMap.add("com.android.gallery3d");
		galleryMap.add("com.miui.gallery");
		aliasMap.put("com.cooliris.media", galleryMap);
		aliasMap.put("com.cooliris.media.Gallery", galleryMap);
		aliasMap.put("com.motorola.blurgallery", galleryMap);
		aliasMap.put("com.motorola.motgallery", galleryMap);
		aliasMap.put("com.motorola.cgallery.Dashboard", galleryMap);
		aliasMap.put("com.cooliris.media.RenderView", galleryMap);
		aliasMap.put("com.htc.album", galleryMap);
		aliasMap.put("com.lenovo.scg", galleryMap);
		aliasMap.put("com.sonyericsson.gallery", galleryMap);
		aliasMap.put("com.sonyericsson.album", galleryMap);
		aliasMap.put("com.sec.android.gallery3d", galleryMap);
		aliasMap.put("com.motorola.gallery", galleryMap);
		aliasMap.put("com.baidu.gallery3D.media", galleryMap);
		aliasMap.put("com.oppo.cooliris.media", galleryMap);
		aliasMap.put("com.miui.gallery", galleryMap);
		aliasMap.put("com.htc.album.AlbumTabSwitchActivity", galleryMap);
		aliasMap.put("com.android.camera.GalleryPicker", galleryMap);
		aliasMap.put("com.google.android.gallery3d", galleryMap);
		aliasMap.put("com.android.gallery3d", galleryMap);
		aliasMap.put("com.android.gallery",galleryMap);
		aliasMap.put("com.alensw.PicFolder",galleryMap);
		aliasMap.put("com.oppo.gallery3d.app.Gallery",galleryMap);


		ArrayList<String> settingsMap = new ArrayList<String>();
		settingsMap.add("com.android.settings");
		aliasMap.put("com.android.settings.MiuiSettings", settingsMap);
		aliasMap.put("com.android.settings", settingsMap);

		ArrayList<String> camcorderMap = new ArrayList<String>();
		camcorderMap.add("com.miui.camera");
		camcorderMap.add("com.android.camera");
		aliasMap.put("com.android.camera.VideoCamera", camcorderMap);
		aliasMap.put("com.android.camera.CamcorderEntry", camcorderMap);
		aliasMap.put("com.motorola.Camera.Camcorder", camcorderMap);

		ArrayList<String> videoMap = new ArrayList<String>();
		videoMap.add("com.miui.video");
		aliasMap.put("com.android.music.VideoBrowserActivity", videoMap);
		aliasMap.put("com.miui.video", videoMap);
		aliasMap.put("com.miui.videoplayer", videoMap);
		aliasMap.put("com.htc.album.AllVideos", videoMap);
		aliasMap.put("com.sec.android.app.videoplayer.activity.VideoList", videoMap);
		aliasMap.put("com.cooliris.video.media.Gallery", videoMap);
		aliasMap.put("com.android.gallery3d.app.VideoGallery", videoMap);
		aliasMap.put("com.mediatek.videoplayer.MovieListActivity", videoMap);
		aliasMap.put("com.sonyericsson.fbmediadiscovery.MediaLoginActivity", videoMap);
		aliasMap.put("com.sonyericsson.video", videoMap);
		aliasMap.put("com.sec.android.app.videoplayer.activity.MainTab", videoMap);
		aliasMap.put("com.leadcore.videoplayer.VideoPlayerActivity", videoMap);
		aliasMap.put("com.zte.videoplayer.VideoBrowserActivity",videoMap);
		aliasMap.put("com.lenovo.leos.lemediacenter.LeMediaCenterActivity",videoMap);
		aliasMap.put("com.lenovo.videoplayer",videoMap);
		aliasMap.put("com.htc.china.videos",videoMap);
		aliasMap.put("com.lge.videoplayer",videoMap);
		aliasMap.put("com.baidu.videoplayer",videoMap);
		aliasMap.put("com.yulong.android.medialibrary",videoMap);
		aliasMap.put("com.moly.videoplayer",videoMap);
		aliasMap.put("com.vivo.video",videoMap);
		aliasMap.put("com.android.video.VideoListActivity",videoMap);
		aliasMap.put("com.android.VideoPlayer.VideoPlayer",videoMap);
		aliasMap.put("com.android.VideoPlayer",videoMap);
		aliasMap.put("tv.huohua.android.ocher.lewa.HomeActivity",videoMap);
		aliasMap.put("com.oppo.video.VideoListActivity",videoMap);
		aliasMap.put("com.tiantian.android.player.video",videoMap);

		ArrayList<String> searchMap = new ArrayList<String>();
		searchMap.add("com.android.quicksearchbox");
		aliasMap.put("com.android.quicksearchbox.SearchActivity", searchMap);
		aliasMap.put("com.google.android.googlequicksearchbox.SearchActivity", searchMap);
		aliasMap.put("com.lenovo.lenovosearch", searchMap);

		ArrayList<String> compassMap = new ArrayList<String>();
		compassMap.add("com.miui.compass");
		aliasMap.put("com.android.compass.CompassActivity", compassMap);
		aliasMap.put("com.miui.compass.CompassActivity", compassMap);
		aliasMap.put("com.oppo.compass.flat.FlatCompass", compassMap);
		aliasMap.put("com.oppo.compass", compassMap);
		aliasMap.put("com.yulong.android.compass", compassMap);
		aliasMap.put("jlzn.com.android.compass", compassMap);

		ArrayList<String> soundRecorderMap = new ArrayList<String>();
		soundRecorderMap.add("com.android.soundrecorder");
		aliasMap.put("com.android.soundrecorder", soundRecorderMap);
		aliasMap.put("com.motorola.soundrecorder", soundRecorderMap);
		aliasMap.put("com.htc.soundrecorder.SoundRecorderBG", soundRecorderMap);
		aliasMap.put("com.sec.android.app.voicerecorder", soundRecorderMap);
		aliasMap.put("com.android.bbksoundrecorder.SoundRecorder", soundRecorderMap);
		aliasMap.put("com.leos.soundrecorder", soundRecorderMap);
		aliasMap.put("com.yulong.android.soundrecorder", soundRecorderMap);
		aliasMap.put("com.lge.voicerecorder", soundRecorderMap);
		aliasMap.put("oppo.multimedia.soundrecorder", soundRecorderMap);
		aliasMap.put("com.oppo.soundrecorder.RecorderActivity", soundRecorderMap);

		ArrayList<String> fileManagerMap = new ArrayList<String>();
		fileManagerMap.add("com.android.fileexplorer");
		aliasMap.put("com.android.fileexplorer.FileExplorerTabActivity", fileManagerMap);
		aliasMap.put("com.huawei.hidisk", fileManagerMap);
		aliasMap.put("com.motorola.filemanager.FileManager", fileManagerMap);
		aliasMap.put("com.fihtdc.filemanager", fileManagerMap);
		aliasMap.put("com.mediatek.filemanager", fileManagerMap);
		aliasMap.put("com.sec.android.app.myfiles.MainActivity", fileManagerMap);
		aliasMap.put("com.android.filemanager.FileManager", fileManagerMap);
		aliasMap.put("com.meizu.filemanager.managefile.FileManagerActivity", fileManagerMap);
		aliasMap.put("com.lenovo.FileBrowser", fileManagerMap);
		aliasMap.put("com.lenovo.leos.filebrowser", fileManagerMap);
		aliasMap.put("zte.com.cn.filer.FilerActivity", fileManagerMap);
		aliasMap.put("com.oppo.filemanager", fileManagerMap);
		aliasMap.put("android.dopod.FileManager", fileManagerMap);
		aliasMap.put("com.yulong.android.filebrowser", fileManagerMap);
		aliasMap.put("com.gionee.filemanager", fileManagerMap);
		aliasMap.put("com.tcl.File_Manager", fileManagerMap);
		aliasMap.put("com.android.filemanager.FileManagerActivity", fileManagerMap);
		aliasMap.put("org.openintents.filemanager.FileManagerActivity", fileManagerMap);
		aliasMap.put("com.lewa.filemanager", fileManagerMap);
		aliasMap.put("com.cyanogenmod.filemanager.activities.NavigationActivity", fileManagerMap);

		ArrayList<String> voiceDialerMap = new ArrayList<String>();
		voiceDialerMap.add("com.android.voicedialer");
		aliasMap.put("com.android.voicedialer.VoiceDialerActivity", voiceDialerMap);
		aliasMap.put("com.oppo.speechassist.Main", voiceDialerMap);

		ArrayList<String> emailMap = new ArrayList<String>();
		emailMap.add("com.android.email");
		aliasMap.put("com.android.email.activity.Welcome", emailMap);
		aliasMap.put("com.htc.android.mail.MailListTab", emailMap);
		aliasMap.put("com.htc.android.mail.MultipleActivitiesMain", emailMap);
		aliasMap.put("com.motorola.blur.email.mailbox.ViewFolderActivity", emailMap);
		aliasMap.put("com.android.email.activity.EmailActivity", emailMap);

		ArrayList<String> weatherMap = new ArrayList<String>();
		weatherMap.add("com.miui.weather2");
		weatherMap.add("com.miui.weather");
		aliasMap.put("com.google.android.apps.genie.geniewidget.activities.NewsActivity", weatherMap);
		aliasMap.put("com.miui.weather2", weatherMap);
		aliasMap.put("com.lenovo.weather", weatherMap);
		aliasMap.put("com.lenovo.android.LenovoSinaWeather", weatherMap);
		aliasMap.put("com.huawei.android.totemweather", weatherMap);
		aliasMap.put("com.android.weather", weatherMap);
		aliasMap.put("com.htc.Weather", weatherMap);
		aliasMap.put("com.oppo.weather", weatherMap);
		aliasMap.put("com.gionee.aora.weather", weatherMap);
		aliasMap.put("com.icoolme.android.weather", weatherMap);
		aliasMap.put("com.tclcom.weatherassistant", weatherMap);
		aliasMap.put("com.baidu.weather", weatherMap);
		aliasMap.put("com.lewa.weather",weatherMap);

		ArrayList<String> updaterMap = new ArrayList<String>();
		updaterMap.add("com.android.updater");
		aliasMap.put("com.android.updater.MainActivity", updaterMap);
		aliasMap.put("com.sonyericsson.updatecenter", updaterMap);
		aliasMap.put("com.oppo.ota.activity.HomeActivity", updaterMap);
		aliasMap.put("com.oppo.ota", updaterMap);
		aliasMap.put("com.lenovo.ota", updaterMap);
		aliasMap.put("com.yulong.android.ota", updaterMap);
		aliasMap.put("gn.com.android.update", updaterMap);
		aliasMap.put("com.mediatek.updatesystem", updaterMap);
		aliasMap.put("com.huawei.android.hwouc.ui.activities.MainEntranceActivity",updaterMap);
		aliasMap.put("com.lewa.updater",updaterMap);


		ArrayList<String> downloadMap = new ArrayList<String>();
		downloadMap.add("com.android.providers.downloads");
		downloadMap.add("com.android.providers.downloads.ui");
		aliasMap.put("com.android.providers.downloads.ui.DownloadList", downloadMap);
		aliasMap.put("com.android.providers.downloads.ui.DownloadsListTab", downloadMap);
		aliasMap.put("com.android.providers.downloads.ui.DownloadPagerActivity", downloadMap);
		aliasMap.put("com.android.providers.downloads.ui", downloadMap);
		aliasMap.put("com.oppo.browser.downloads.ui.DownloadListUI", downloadMap);

		ArrayList<String> fmRadioMap = new ArrayList<String>();
		fmRadioMap.add("com.miui.fmradio");
		aliasMap.put("com.sec.android.app.fm", fmRadioMap);
		aliasMap.put("com.samsung.app.fmradio", fmRadioMap);
		aliasMap.put("com.broadcom.bt.app.fm.rx.FmRadio", fmRadioMap);
		aliasMap.put("com.mediatek.FMRadio.FMRadioActivity", fmRadioMap);
		aliasMap.put("com.quicinc.fmradio.FMRadio", fmRadioMap);
		aliasMap.put("com.lenovo.leos.fmradio.RadioActivity", fmRadioMap);
		aliasMap.put("com.lenovo.fm.RadioActivity", fmRadioMap);
		aliasMap.put("com.huawei.android.FMRadio", fmRadioMap);
		aliasMap.put("com.marvell.fmradio", fmRadioMap);
		aliasMap.put("com.motorola.motofmradio", fmRadioMap);
		aliasMap.put("com.sonyericsson.fmradio", fmRadioMap);
		aliasMap.put("com.fihtdc.fmradio", fmRadioMap);
		aliasMap.put("com.oem.fmradio",fmRadioMap);
		aliasMap.put("com.miui.fmradio",fmRadioMap);
		aliasMap.put("com.lge.fmradio",fmRadioMap);
		aliasMap.put("com.htc.fm.FMRadio",fmRadioMap);
		aliasMap.put("com.htc.fm.activity.FMRadioMain",fmRadioMap);
		aliasMap.put("com.broadcom.bt.app.fm",fmRadioMap);
		aliasMap.put("com.baidu.fm",fmRadioMap);
		aliasMap.put("com.mediatek.FMRadio",fmRadioMap);


		ArrayList<String> miBackupMap = new ArrayList<String>();
		miBackupMap.add("com.miui.backup");
		aliasMap.put("com.leadcore.backup.BackupMainActivity", miBackupMap);
		aliasMap.put("com.motorola.sdcardbackuprestore", miBackupMap);
		aliasMap.put("com.sonyericsson.vendor.backuprestore", miBackupMap);
		aliasMap.put("com.lenovo.bakrestore", miBackupMap);
		aliasMap.put("com.lenovo.BackupRestore", miBackupMap);
		aliasMap.put("com.huawei.KoBackup", miBackupMap);
		aliasMap.put("com.yulong.android.backup", miBackupMap);
		aliasMap.put("com.zte.backup.mmi", miBackupMap);

		ArrayList<String> miNotesMap = new ArrayList<String>();
		miNotesMap.add("com.miui.notes");
		aliasMap.put("com.sec.android.app.memo", miNotesMap);
		aliasMap.put("com.leadcore.notepad.MainActivity", miNotesMap);
		aliasMap.put("com.example.android.notepad", miNotesMap);
		aliasMap.put("com.sonyericsson.notes", miNotesMap);
		aliasMap.put("com.android.notes.Notes", miNotesMap);
		aliasMap.put("com.android.notepad", miNotesMap);
		aliasMap.put("com.lenovo.notepad", miNotesMap);
		aliasMap.put("com.htc.notes", miNotesMap);
		aliasMap.put("com.marigold.android.notes", miNotesMap);
		aliasMap.put("com.snda.inote.lenovo", miNotesMap);
		aliasMap.put("zte.com.cn.notepad", miNotesMap);
		aliasMap.put("com.tcl.memo",miNotesMap);
		aliasMap.put("com.moly.note",miNotesMap);
		aliasMap.put("com.meizu.notepaper",miNotesMap);
		aliasMap.put("com.nearme.note.view.SetAndCheckPasswordActivity", miNotesMap);
		aliasMap.put("com.nearme.note", miNotesMap);
		aliasMap.put("com.yulong.android.memo",miNotesMap);
		aliasMap.put("com.mitara.notes.NotesActivity",miNotesMap);

		ArrayList<String> dialerMap = new ArrayList<String>();
		dialerMap.add("com.android.contacts.activities.twelvekeydialer");
		aliasMap.put("com.android.contacts.activities.twelvekeydialer", dialerMap);
		aliasMap.put("com.android.contacts.activities.TwelveKeyDialer", dialerMap);
		aliasMap.put("com.android.contacts.activities.DialtactsActivity", dialerMap);
		aliasMap.put("com.android.dialer", dialerMap);
		aliasMap.put("com.android.contacts.activities.AuroraDialActivity", dialerMap);
		aliasMap.put("com.lenovo.ideafriend.alias.DialtactsActivity", dialerMap);
		aliasMap.put("com.android.providers.contacts.calllogprovider", dialerMap);

		ArrayList<String> contactsMap = new ArrayList<String>();
		contactsMap.add("com.android.contacts");
		aliasMap.put("com.android.contacts.activities.PeopleActivity", contactsMap);
		aliasMap.put("com.lenovo.ideafriend.alias.PeopleActivity", contactsMap);
		aliasMap.put("com.android.providers.contacts", contactsMap);

		ArrayList<String> mmsMap = new ArrayList<String>();
		mmsMap.add("com.android.mms");
		aliasMap.put("com.lenovo.ideafriend.alias.MmsActivity", mmsMap);
		aliasMap.put("com.xiaomi.xmsf.cloudmessaging", mmsMap);
		aliasMap.put("com.android.providers.telephony", mmsMap);

		// Clearing the cache makes getTrimRect measure the theme layers again on its next call.
		trimRect = null;
	}

	@Override
	public InputStream openThemeStream(String filename) {
		// Looks first under the theme package's own "theme/package/" asset folder and falls back
		// to the theme manager's shared "theme/" folder only when that returns null.
		String subFileName = "theme/" + filename;
		InputStream ips = openAsset("theme/package/" + filename);

		if(ips == null){
			return getThemeManager().openAsset(subFileName) ;
		}

		return ips; 
	}

	@Override
	public boolean parseXmlTag(XmlPullParser parser, String tag, HashMap<String, String> params) {
		// Records each Image element as an id-to-img pair in params. A repeated id overwrites the
		// earlier entry.
		if ("Image".equals(tag) && parser!= null) {
			String id = parser.getAttributeValue(null, "id");
			String img = parser.getAttributeValue(null, "img");
			params.put(id, img);
		}
		// Always returns false, for Image tags and for every other tag.
		return false;
	}

	@Override
	public String mapThemeName(String name) {
		// Every layout name registered in registerViews passes through here, so all of them
		// resolve under this fixed subfolder.
		return "xiaomi/" + name;
	}

	@Override
	public Drawable resolveDrawable(Context context, ResolveInfo resolveInfo, AppInfo info, String key, PackageManager packageManager, ImageMapValue images) {
		Drawable d = null;

		String v = null;
		// A null key or null image map skips the lookup, and the code goes straight to the default
		// icon.
		if(key != null && images != null){
			v = images.lookup(key);
		}
		if (v != null) {
			d = loadDrawable(v);
		}
		// Covers both a missing map entry and an entry whose drawable fails to load.
		if (d == null) {
			d = resolveDefaultIcon(resolveInfo, packageManager, info);
		}

		return d;
	}

	// Scans from the given edge (0 top, 1 bottom, 2 left, 3 right) towards the center and returns the
	// first line whose opaque pixel count exceeds the ratio, tolerating a few thinner lines before it.
	private int findIconEdge(int[] pixels, int w, int h, int edge, float ratio) {
		// The opaque count is never reset between lines, so it is a running total. Example: w=100
		// and ratio 0.3 give a threshold of 30. Rows 0–4 are empty, row 5 adds 10, row 6 adds 15
		// and row 7 adds 20; the total reaches 45 at row 7, and the method returns 7-2=5, the
		// first row that had any opaque pixel.
		int THRESHOLD_ALPHA = 50;
        int allow = 2;

		if (edge == 0) {
			int noLine = 0;
			int opaque = 0;
			// The top and left scans stop before the midpoint, and the bottom and right scans stop
			// after it. A shape confined to the far half therefore yields -1.
			for (int y = 0; y < h / 2; y++) {
				int off = y * w;
				for (int x = 0; x < w; ++x) {
					if ((pixels[off + x] >>> 24) > THRESHOLD_ALPHA) {
						opaque += 1;
					}
				}
				// Once any opaque pixel is seen, each further line that leaves the total under the
				// threshold uses up one of the allow=2 lines. A third such line gives up with -1.
				if (opaque > 0) {
					if (opaque > w * ratio) {
						// Subtracting noLine moves the result back to the first line that
						// contained opaque pixels.
						return y - noLine;
					} else {
						noLine += 1;
						if (noLine > allow)
							return -1;
					}
				} else {
					// This branch runs only while the running total is still zero, and at that
					// point noLine is always zero. Leading fully transparent lines are therefore
					// just skipped.
					if (noLine != 0)
						return -1;
				}
			}
		} else if (edge == 1) {
			int noLine = 0;
			int opaque = 0;
			// Mirror of the top scan. Adding noLine moves the result back out to the outermost
			// bottom line that had opaque pixels.
			for (int y = h - 1; y > h / 2; --y) {
				int off = y * w;
				for (int x = 0; x < w; ++x) {
					if (pixels[off + x] >>> 24 > THRESHOLD_ALPHA) {
						opaque += 1;
					}
				}

				if (opaque > 0) {
					if (opaque > w * ratio) {
						return y + noLine;
					} else {
						noLine += 1;
						if (noLine > allow)
							return -1;
					}
				} else {
					if (noLine != 0)
						return -1;
				}
			}
		} else if (edge == 2) {
			int noLine = 0;
			int opaque = 0;
			// Column scans index pixels[y * w + x] because the array is row-major with stride w.
			for (int x = 0; x < w / 2; x++) {
				for (int y = 0; y < h; y++) {
					if ((pixels[y * w + x] >>> 24) > THRESHOLD_ALPHA) {
						opaque += 1;
					}
				}
				if (opaque > 0) {
					if (opaque > h * ratio) {
						return x - noLine;
					} else {
						noLine += 1;
						if (noLine > allow)
							return -1;
					}
				} else {
					if (noLine != 0)
						return -1;
				}
			}
		} else if (edge == 3) {
			int noLine = 0;
			int opaque = 0;
			// Same as the left scan, but it walks inward from the last column and adds noLine to
			// report the outermost opaque column.
			for (int x = w - 1; x > w / 2; --x) {
				for (int y = 0; y < h; y++) {
					if (pixels[y * w + x] >>> 24 > THRESHOLD_ALPHA) {
						opaque += 1;
					}
				}
				if (opaque > 0) {
					if (opaque > h * ratio) {
						return x + noLine;
					} else {
						noLine += 1;
						if (noLine > allow)
							return -1;
					}
				} else {
					if (noLine != 0)
						return -1;
				}
			}
		}
		return -1;
	}

	/**
	 * Cached content box of the theme layers, shared by every icon this provider builds. It stays
	 * null, and is measured again, while no layer yields a box.
	 */
	private Rect trimRect;

	/**
	 * Returns null for a null image or when any of the four edge scans fails. Right and bottom are
	 * edge pixel indices, so width() and height() come out one less than the pixel span.
	 */
	public Rect computeTrimRect(Bitmap image, float ratio) {
		Rect rect = new Rect();
		// no image, no rect
		if (image == null)
			return null;
		// get image related data.
		int w = image.getWidth();
		int h = image.getHeight();
		int[] px = new int[w * h];
		// Copies the whole bitmap into a row-major ARGB array with stride w, which is the layout
		// findIconEdge indexes.
		image.getPixels(px, 0, w, 0, 0, w, h);
		//edge top
		rect.top = findIconEdge(px, w, h, 0, ratio);
		if (rect.top < 0)
			return null;
		//edge bottom
		rect.bottom = findIconEdge(px, w, h, 1, ratio);
		if (rect.bottom < 0)
			return null;
		//edge.left
		rect.left = findIconEdge(px, w, h, 2, ratio);
		if (rect.left < 0)
			return null;
		//edge.right
		rect.right = findIconEdge(px, w, h, 3, ratio);
		if (rect.right < 0)
			return null;

		return rect;
	}

	public Bitmap scaleBitmap(int w, int h, Bitmap src) {
		if (src == null) {
			return null;
		}
		// Returns the source itself when it already has the requested size. Callers must not
		// assume they hold a separate copy.
		if (src.getWidth() != w || src.getHeight() != h) {
			return Bitmap.createScaledBitmap(src, w, h, true);
		} else {
			return src;
		}
	}

	@Override
	public Bitmap getIconBitmap(Context context, ResolveInfo resolveInfo, PackageManager packageManager, AppInfo appInfo, ImageMapValue iamgeMap, TextureResources textureResources) {

		// Builds the lookup key as "package/activity", from resolveInfo when present and otherwise
		// from appInfo's package and component names.
		String key = null;
		if (resolveInfo != null) {
			key = resolveInfo.activityInfo.packageName + "/" + resolveInfo.activityInfo.name;
		} else {
			key = appInfo.packageName + "/" + appInfo.componentName;
		}
		// A missing entry leaves v null. A resource of any type other than StringValue fails at
		// this cast.
		StringValue s = (StringValue) textureResources.getResource(key);
		String v = null;
		if(s!=null){
			v = s.getValue();
		}
		return buildIconBitmap(context, resolveInfo, appInfo, v, packageManager, iamgeMap, textureResources);
	}

	@Override
	public SoftReference<Bitmap> getIconBitmapRef(Context context, ResolveInfo resolveInfo, AppInfo appInfo, String icon, PackageManager packageManager, ImageMapValue iamgeMap, TextureResources textureResources) {
		Bitmap bitmap = buildIconBitmap(context, resolveInfo, appInfo, icon, packageManager, iamgeMap, textureResources);
		// Only the reference is returned. The bitmap can be collected once no caller holds it
		// strongly.
		SoftReference<Bitmap> ref = new SoftReference<Bitmap>(bitmap);
		return ref;
	}

	/**
	 * Returns a theme-supplied icon unchanged when one exists. Otherwise it renders the default
	 * icon, fits it to the theme's content box and composes it. Throws AndroidRuntimeException
	 * when no bitmap can be produced.
	 */
	public Bitmap buildIconBitmap(Context context, ResolveInfo resolveInfo, AppInfo appInfo, String icon, PackageManager packageManager, ImageMapValue iamgeMap, TextureResources textureResources) {

		Drawable d = null;

		// All four layers are optional. A null layer stays null through scaleBitmap and is skipped
		// later in composeIcon.
		Bitmap mask = loadBitmap("icon_mask");
		Bitmap background = loadBitmap("icon_background");
		Bitmap pattern = loadBitmap("icon_pattern");
		Bitmap border = loadBitmap("icon_border");

		// The canvas and every theme layer use the same square size, LauncherConfig.iconSizeWithShadow.
		int iconSize = LauncherConfig.iconSizeWithShadow;
		int bgSize = LauncherConfig.iconSizeWithShadow;
		mask = scaleBitmap(bgSize, iconSize, mask);
		background = scaleBitmap(bgSize, iconSize, background);
		pattern = scaleBitmap(bgSize, iconSize, pattern);
		border = scaleBitmap(bgSize, iconSize, border);

		Bitmap icon_new = null;
		// Measured after scaling, so the box is in iconSizeWithShadow coordinates, and cached
		// after the first successful measurement.
		Rect trimRect = getTrimRect(mask, background, pattern);
		List<String> validList = null;
		String packageName = "";
		// Candidate names are taken from resolveInfo when present, otherwise from appInfo.
		// packageName is kept for the same source.
		if (resolveInfo != null) {
			validList = collectIconNames(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
			packageName = resolveInfo.activityInfo.packageName;
		} else {
			validList = collectIconNames(appInfo.packageName, appInfo.componentName);
			packageName = appInfo.packageName;
		}

		boolean needCompose = false;
		// Stops at the first name that loads. Example: "com.android.camera" is tried as
		// "com_dot_android_dot_camera" and then as "com_zandroid_zcamera".
		for (int i = 0; icon_new == null && i < validList.size(); i++) {
			// dots replaced by "_dot_", then by "_z"
			String iconString = validList.get(i).replaceAll("\\.", "_dot_");
			icon_new = loadBitmap(iconString);
			if (icon_new == null) {
				iconString = validList.get(i).replaceAll("\\.", "_z");
				icon_new = loadBitmap(iconString);
			}
		}
		// A theme-supplied icon is returned as is, without mask, background or border.
		if (icon_new != null) {
			return icon_new;
		}

		if (d == null && icon_new == null) {
			// Fallback: the app's own icon from resolveDefaultIcon. If this is null as well,
			// control reaches the exception at the end.
			d = resolveDefaultIcon(resolveInfo, packageManager, appInfo);

			if (d != null) {
				if (!(d instanceof Drawable)) {
					needCompose = true;
				} else {
					Rect oriTrimRect = null;
					// Only bitmap drawables get a measured content box. The density is set first
					// so the drawable reports its size for this display.
					if (d instanceof BitmapDrawable) {
						((BitmapDrawable) d).setTargetDensity(context.getResources().getDisplayMetrics());
						// Ratio 0.6 is stricter than the 0.3 used for theme layers, so thin
						// outlines at an icon's edge do not count as its boundary.
						oriTrimRect = computeTrimRect(((BitmapDrawable) d).getBitmap(), 0.6f);
					}

					float scale = -1;
					// Takes the smaller axis ratio so the icon's content fits inside the theme box
					// in both directions. Example: a 60x60 box and an 80x100 icon box give sx=0.75
					// and sy=0.6, so scale=0.6.
					if (oriTrimRect != null && trimRect != null) {
						float sx = trimRect.width() * 1.0f / oriTrimRect.width();
						float sy = trimRect.height() * 1.0f / oriTrimRect.height();
						scale = (sx < sy) ? sx : sy;
					}
					// Scaling by the trim ratio is used only for a positive factor up to 2.
					// Otherwise the icon is drawn at the trim size, or at iconSizeNoBg when there is
					// no trim.
					if (scale > 0 && scale <= 2) {
						// Every branch below sets needCompose, so a rendered default icon always
						// goes through composeIcon.
						needCompose = true;
						icon_new = TextureHelper.drawScaled(d, LauncherConfig.iconSizeWithShadow, LauncherConfig.iconSizeWithShadow, scale);
					} else if (trimRect != null) {
						needCompose = true;
						icon_new = TextureHelper.drawToBitmap(d, 0, 0,
								trimRect.width(), trimRect.height());

					} else {
						needCompose = true;
						icon_new = TextureHelper.drawToBitmap(d, 0, 0,
								LauncherConfig.iconSizeNoBg, LauncherConfig.iconSizeNoBg);
					}
				}
			}

		}
		// The default icon is composed onto a new bgSize-square bitmap.
		if (icon_new != null) {
			if (needCompose) {
				Bitmap icon_compose = composeIcon(bgSize, bgSize, icon_new,
						mask, background, pattern, border);
				// composeIcon has already recycled its input. This call recycles the same bitmap a
				// second time.
				icon_new.recycle();
				icon_new = icon_compose;
			}
			// composeIcon returns null only when its input was recycled before it was called. That
			// case is turned into an exception carrying the app's name.
			if (icon_new == null) {
				String debugName = "appInfo_no_string";
				if (appInfo != null) {
					debugName = appInfo.packageName + "/" + appInfo.componentName;
				} else {
					if (resolveInfo != null) {
						debugName = resolveInfo.activityInfo.packageName + "/" + resolveInfo.activityInfo.name;
					}
				}
				throw new AndroidRuntimeException("getIconBitmapInstance[" + debugName + "] icon_new null bitmap !");
			}

			return icon_new;
		}
		String debugName = "appInfo_no_string";
		if (appInfo != null) {
			debugName = appInfo.packageName + "/" + appInfo.componentName;
		} else {
			if (resolveInfo != null) {
				debugName = resolveInfo.activityInfo.packageName + "/" + resolveInfo.activityInfo.name;
			}
		}
		throw new AndroidRuntimeException("getIconBitmapInstance[" + debugName + "] d = " + d + " return null bitmap !");
	}

	/**
	 * Tries background, then pattern, then mask, all with ratio 0.3, and keeps the first box
	 * found. The outer check skips the work once a box is cached.
	 */
	private Rect getTrimRect(Bitmap mask, Bitmap background, Bitmap pattern) {
		if (trimRect == null) {
			if (trimRect == null) {
				trimRect = computeTrimRect(background, 0.3f);
			}
			if (trimRect == null) {
				trimRect = computeTrimRect(pattern, 0.3f);
			}
			if (trimRect == null) {
				trimRect = computeTrimRect(mask, 0.3f);
			}
		}
		return trimRect;
	}

	/**
	 * Applies the theme layers to a bitmap the caller already has, with no name lookup. The result
	 * is always composed and is bgSize square.
	 */
	@Override
	public Bitmap makeThemedIcon(Context context_dst,
	                             Bitmap icon_ori, ImageMapValue iamgeMap, String iconName,
	                             TextureResources textureResources) {
		Bitmap mask = loadBitmap("icon_mask");
		Bitmap background = loadBitmap("icon_background");
		Bitmap pattern = loadBitmap("icon_pattern");
		Bitmap border = loadBitmap("icon_border");

		int iconSize = LauncherConfig.iconSizeWithShadow;
		int bgSize = LauncherConfig.iconSizeWithShadow;
		mask = scaleBitmap(bgSize, iconSize, mask);
		background = scaleBitmap(bgSize, iconSize, background);
		pattern = scaleBitmap(bgSize, iconSize, pattern);
		border = scaleBitmap(bgSize, iconSize, border);

		Bitmap icon_new = null;

		// Normalises the icon to iconSizeNoBg square before composing, so it centres on the layers
		// the same way as a rendered default icon.
		Bitmap icon_tmp = icon_ori;
		if (icon_tmp.getWidth() == LauncherConfig.iconSizeNoBg
				&& icon_tmp.getHeight() == LauncherConfig.iconSizeNoBg) {
			// Copies even when the size already matches, because composeIcon recycles its input.
			// Without the copy, the caller's icon_ori would be destroyed.
			icon_new = icon_tmp.copy(Bitmap.Config.ARGB_8888, false);
		} else {
			icon_new = Bitmap.createScaledBitmap(icon_tmp, LauncherConfig.iconSizeNoBg,
					LauncherConfig.iconSizeNoBg, false);
		}
		if (icon_new == null) {
			throw new AndroidRuntimeException(
					"getIconBitmapInstance[] return null bitmap !");
		}
		// The scaled or copied bitmap is consumed by composeIcon and recycled here again
		// afterwards.
		Bitmap icon_compose = composeIcon(bgSize, bgSize, icon_new, mask,
				background, pattern, border);
		icon_new.recycle();
		icon_new = icon_compose;

		if (icon_new == null) {
			throw new AndroidRuntimeException(
					"getIconBitmapInstance[] icon_new null bitmap !");
		}
		return icon_new;
	}

	@Override
	public void registerViews(ThemeItem themeItem, String packageName, String apkPath) {
		//register layout root identity
		themeItem.putElement("SmartDock", new ElementInfo(packageName, mapThemeName("smartdock.xml"), apkPath));
		// Each element name is paired with a layout file resolved through mapThemeName and the
		// theme's APK path.
		themeItem.putElement("IconUI", new ElementInfo(packageName, mapThemeName("icon.xml"), apkPath));
		themeItem.putElement("WorkSpace", new ElementInfo(packageName, mapThemeName("workspaces.xml"), apkPath));
		themeItem.putElement("PagedView", new ElementInfo(packageName, mapThemeName("pagedview.xml"), apkPath));
		themeItem.putElement("MenuDockUI", new ElementInfo(packageName, mapThemeName("menudock.xml"), apkPath));

	}

	/**
	 * Builds the ordered candidate list: component aliases, package aliases, the combined icon
	 * key, the bare component name, then the bare package name. Example: package
	 * "com.android.camera" with component "com.android.camera.Camera" gives the alias
	 * "com.android.camera" twice, then once more, then "com.android.camera.Camera", then
	 * "com.android.camera". Duplicates are kept.
	 */
	private List<String> collectIconNames(String packageName, String componentName) {
		ArrayList<String> result = new ArrayList<String>();
		//1. alias map
		String key;
		//componentName----to----namealiasMap
		ArrayList<String> componentNameAliasList = aliasMap.get(componentName);
		// A component with no alias contributes nothing here.
		if (componentNameAliasList != null) {
			for (String name : componentNameAliasList) {
				result.add(name);
			}
		}
		//componentName----to----namealiasMap, looked up a second time
		componentNameAliasList = aliasMap.get(componentName);
		if (componentNameAliasList != null) {
			for (String name : componentNameAliasList) {
				result.add(name);
			}
		}
		// Components with this suffix stop after their component aliases. Package aliases and the
		// generic names are never tried for them.
		if (componentName.endsWith("RecntcallEntryActivity")) {
			return result;
		}

		//packageName----to----packageNamealiasMap
		ArrayList<String> packageNameAliasList = aliasMap.get(packageName);
		// Package-level aliases come after component aliases, so a component-specific match is
		// tried first.
		if (packageNameAliasList != null) {
			for (String name : packageNameAliasList) {
				result.add(name);
			}
		}

		//2. making icon key.
		key = getIconKey(packageName, componentName);
		// getIconKey never returns null in the shown code, so this always adds one entry.
		if (key != null) {
			result.add(key);
		}
		if (componentName != null) {
			// A component that already starts with the package name was added as the icon key, so
			// it is added again only when it is unrelated to the package.
			if (!componentName.startsWith(packageName)) {
				result.add(String.format("%s", componentName));
			}
			// This component skips the bare package name as a fallback.
			if ("com.miui.securitycenter.Main".equals(componentName)) {
				return result;
			}
			result.add(String.format("%s", packageName));
		}
		return result;
	}

	/**
	 * Example: package "a.b" with component "a.b.Main" gives "a.b.Main", while component "c.Main"
	 * gives "a.b#c.Main". A null component gives the package name, and String.format("%s", …)
	 * renders a null package as "null".
	 */
	public String getIconKey(String packageName, String componentName) {
		if ("com.miui.home.main.ThemeManagerMainActivity".equals(componentName)) {
			return "com.android.thememanager.png";
		}
		String key;
		if (componentName == null) {
			key = String.format("%s", packageName);
		} else {
			// A component name that starts with the package name is used as is, without the "#"
			// form.
			if (componentName.startsWith(packageName)) {
				key = String.format("%s", componentName);
			} else {
				// The "#" separator marks a component that lives outside its package's namespace.
				key = String.format("%s#%s", packageName, componentName);
			}
		}
		return key;
	}

	/**
	 * Composes, back to front: tinted background, pattern, the masked icon centred, then border.
	 * It consumes origIcon by recycling it and returns a new ARGB_8888 bitmap of iconSize by
	 * bgSize.
	 */
	private Bitmap composeIcon(int bgSize, int iconSize, Bitmap origIcon,
	                           Bitmap maskIcon, Bitmap backgroundIcon, Bitmap patternIcon, Bitmap borderIcon) {
		// A recycled input cannot be read, so the method logs and returns null instead of drawing.
		if (origIcon.isRecycled()) {
			Logger2.log(0,"\n\t\t" +
					"" +
					"" +
					"!!!!XWARINING!!!!: MIUI theme wan't to pass icon to new icon but ori icon is null");
			return null;
		}
		int w = origIcon.getWidth();
		int h = origIcon.getHeight();
		int px[] = new int[w * h];
		origIcon.getPixels(px, 0, w, 0, 0, w, h);
		// The pixels are already copied into px, so the source bitmap can be released before
		// drawing.
		origIcon.recycle();

		// mask
		applyMask(w, h, px, maskIcon);

		// The width is iconSize and the height is bgSize. Both callers pass the same value, so the
		// canvas is square.
		Bitmap newIcon = Bitmap.createBitmap(iconSize, bgSize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newIcon);
		// background
		if (backgroundIcon != null) {
			// The tint is derived from the masked pixels in px, so areas the mask removed still
			// count toward the average only through their RGB.
			drawTintedIcon(canvas, backgroundIcon, w, h, px);
		}
		// pattern
		if (patternIcon != null) {
			canvas.drawBitmap(patternIcon, 0, 0, null);
		}

		// image
		int xF = (iconSize - w) / 2;
		int yF = (bgSize - h) / 2;
		// Centres the icon. Example: a 136px canvas and a 96px icon give a 20px offset on each
		// side. The last flag true keeps per-pixel alpha when drawing the array.
		canvas.drawBitmap(px, 0, w, xF, yF, w, h, true, null);

		// border
		if (borderIcon != null) {
			canvas.drawBitmap(borderIcon, 0, 0, null);
		}

		return newIcon;
	}

	/**
	 * Multiplies each icon pixel's alpha by the mask's alpha and leaves RGB untouched. A null
	 * mask, or one smaller than the icon in either dimension, leaves px unchanged.
	 */
	private void applyMask(int w, int h, int[] px, Bitmap maskIcon) {
		if (maskIcon != null) {
			int mw = maskIcon.getWidth();
			int mh = maskIcon.getHeight();
			if (mw >= w && mh >= h) {
				int[] mpx = new int[mw * mh];
				// Reads the centred w×h window of the mask with stride w, so mpx[i] lines up with
				// px[i]. The array is allocated at mask size but only its first w*h entries are
				// filled.
				maskIcon.getPixels(mpx, 0, w, (mw - w) / 2, (mh - h) / 2, w, h);
				for (int i = w * h - 1; i >= 0; i--) {
					// The new alpha is srcA*maskA/255; OR-ing with 0x00FFFFFF keeps the colour
					// bits through the AND. Example: alpha 200 under mask alpha 128 becomes
					// 200*128/255=100.
					px[i] &= ((px[i] >>> 24) * (mpx[i] >>> 24)) / 255 << 24 | 0x00FFFFFF;
				}
			}
		}
	}

	public static boolean isBlocked() {
		String localVersion = null;
		return (localVersion != null && localVersion
				.contains("012185d1-b777-4f92-81ac-abd05d56419c"));
	}

	/**
	 * Index order matches the hue categories in drawTintedIcon: 0 for hues in (0,180), 1 for
	 * (181,270), 2 for (270,360).
	 */
	private static String BACKGROUND_NAME[] = new String[]{"icon_background_white.png",
			"icon_background_blue.png", "icon_background_deep_gray.png"};
	private static String TINTED_NAME;

	/**
	 * Averages the icon's non-black RGB, turns that average into a tint, and multiplies the
	 * background image's channels by it, keeping the background's alpha. TINTED_NAME is static, so
	 * one call's hue category carries over into later calls on any instance.
	 */
	private static void drawTintedIcon(Canvas canvas, Bitmap image, int w, int h, int[] px) {
		int rgb = 0;
		int mean[] = new int[]{0, 0, 0};
		int c[] = new int[]{0, 0, 0};
		int eff = 0;
		// Pixels whose RGB is exactly zero are left out, so transparent-black areas do not darken
		// the average. If every pixel is zero, eff stays 0 and the mean stays black.
		for (int i = w * h - 1; i >= 0; --i) {
			rgb = 0xFFFFFF & px[i];
			if (rgb > 0) {
				mean[0] += (0xFF0000 & rgb) >> 16;
				mean[1] += (0x00FF00 & rgb) >> 8;
				mean[2] += (0x0000FF & rgb);
				++eff;
			}
		}
		// The guard on eff avoids a division by zero for an icon with no counted pixels.
		if (eff > 0) {
			mean[0] /= eff;
			mean[1] /= eff;
			mean[2] /= eff;
		}

		int mask = 0, tint = 0;
		float saturation = getSaturation(toRgb(mean), c);
		// A saturation below 0.02 leaves both tint and mask zero. Every background channel is then
		// multiplied by zero, while its alpha is kept.
		if (saturation < 0.02) {
			tint = 0x00000000;
		} else {
			mask = 0x00000000;
			// Bounds are exclusive. A hue of exactly 180, 270 or 360, or one in (180,181], matches
			// no row and leaves TINTED_NAME as it was. Pure red comes out of getHue as 360, so it
			// matches none.
			int[][] categories = new int[][]
					{
							{0, 180},
							{181, 270},
							{271, 360}
					};
			float hue = getHue(toRgb(mean), c);
			for (int i = 0; i < categories.length; ++i) {
				// When several rows could match, the later row wins because the loop does not
				// break.
				if (hue > categories[i][0] && hue < categories[i][1]) {
					TINTED_NAME = BACKGROUND_NAME[i];
				}
			}
			// The mean colour is rebuilt at its own hue, then darkened so its brightest channel is
			// 0.6*255=153, then set to saturation 0.4.
			tint = shiftHue(toRgb(mean), hue, c);
			tint = scaleValue(tint, 0.6f, c);
			int bak = 0;
			bak = tint;
			tint = adjustSaturation(bak, 0.4f, c);
		}

		int[] n = new int[]{0, 0, 0};
		// The tint's channels become per-channel multipliers out of 256 for the background pixels
		// below.
		toChannels((tint | mask), n);

		// Falls back to the last background name when no call has yet matched a hue category.
		if (TINTED_NAME == null) {
			TINTED_NAME = BACKGROUND_NAME[BACKGROUND_NAME.length - 1];
		}

		if (image == null || isBlocked()) {
			Bitmap bg = loadResources(TINTED_NAME);
			canvas.drawBitmap(bg, 0, 0, null);
			bg.recycle();
		} else {
			int W = image.getWidth();
			int H = image.getHeight();
			int[] bg = new int[W * H];
			image.getPixels(bg, 0, W, 0, 0, W, H);
			// Each channel stays in place and is scaled by n/256. For red, (R<<16)*n can pass
			// 2^31, but the unsigned shift reads the product as 32-bit unsigned, which still fits
			// (255*65536*255 < 2^32). Example: R=200 with n[0]=128 gives 100.
			for (int i = W * H - 1; i >= 0; --i) {
				// 过滤R
				int srcR = 0x00FF0000 & bg[i];
				int dstR = (srcR * n[0]) >>> 8;
				srcR = 0x00FF0000 & dstR;

				// 过滤G
				int srcG = 0x0000FF00 & bg[i];
				int dstG = (srcG * n[1]) >>> 8;
				srcG = 0x0000FF00 & dstG;
				srcR = srcR | srcG;

				// 过滤B
				int srcB = 0x000000FF & bg[i];
				int dstB = (srcB * n[2]) >>> 8;
				srcB = 0x000000FF & dstB;
				srcR = srcR | srcB;

				// 叠加输出
				bg[i] = 0xFF000000 & bg[i] | srcR;
			}
			// Drawn at the canvas origin at the background's own size.
			canvas.drawBitmap(bg, 0, W, 0, 0, W, H, true, null);
		}
	}

	private static Bitmap loadResources(String name) {
		return null;
	}

	/**
	 * Rebuilds the colour with the same min and max channels at the given hue. Example: degrees
	 * 150 gives sector 1 with fraction 30, which maps to red=min, green=max and blue=min+delta/2.
	 * A grey input, with delta 0, is returned unchanged.
	 */
	private static int shiftHue(int color, float degrees, int[] p) {
		int result = color;
		toChannels(color, p);
		int min = Math.min(p[0], Math.min(p[1], p[2]));
		int max = Math.max(p[0], Math.max(p[1], p[2]));
		int delta = max - min;
		if (delta != 0) {
			float wrapped = 0;
			while (wrapped < 0) {
				wrapped = wrapped + 360;
			}
			while (degrees > 360) {
				degrees -= 360;
			}
			// Each 120-degree sector fixes which channel holds the minimum. Adding 2 modulo 3
			// rotates the sector onto the channel index.
			int index = (int) Math.floor(degrees / 120);
			float fraction = degrees - index * 120;
			index = (index + 2) % 3;
			// In the first 60 degrees of a sector the rising channel climbs from min to max. In
			// the next 60 the falling channel drops from max to min.
			p[index] = min;
			p[(index + 2) % 3] = (int) (min + delta * Math.min(fraction, 60)
					/ 60);
			p[(index + 1) % 3] = (int) (max - delta * Math.max(0, fraction - 60)
					/ 60);
			result = toRgb(p);
		}
		return result;
	}

	/**
	 * Rescales all channels so the largest becomes ratio*255, keeping their proportions. Example:
	 * (200,100,50) at 0.6 becomes (153,76,38). Black is returned unchanged.
	 */
	private static int scaleValue(int color, float ratio, int[] p) {
		int result = color;
		toChannels(color, p);
		int max = Math.max(p[0], Math.max(p[1], p[2]));
		if (max != 0) {
			// The ratio is divided by max/255 rather than multiplied, so the brightest channel
			// lands exactly on ratio*255 before truncation.
			float maxScale = (max * 1f / 255);
			p[0] = (int) (p[0] * ratio / maxScale);
			p[1] = (int) (p[1] * ratio / maxScale);
			p[2] = (int) (p[2] * ratio / maxScale);
			result = toRgb(p);
		}
		return result;
	}

	/**
	 * Keeps the brightest channel and scales each channel's distance below it, so that
	 * (max-min)/max becomes the target. Example: (153,76,38) at 0.4 becomes (153,112,91).
	 */
	private static int adjustSaturation(int color,
	                                    float saturation, int[] p) {
		int result = color;
		toChannels(color, p);
		int min = Math.min(p[0], Math.min(p[1], p[2]));
		int max = Math.max(p[0], Math.max(p[1], p[2]));
		if (max == 0 || max == min) {
			return result;
		}
		// s is the current saturation. Multiplying distances by saturation/s changes it to the
		// target. Black and grey inputs returned above would make s zero.
		float s = (max - min) * 1f / max;
		p[0] = (int) (max - (max - p[0]) * saturation / s);
		p[1] = (int) (max - (max - p[1]) * saturation / s);
		p[2] = (int) (max - (max - p[2]) * saturation / s);
		result = toRgb(p);
		return result;
	}

	/**
	 * Returns (max-min)/max. For black or grey inputs it returns the packed colour value itself as
	 * a float, not a number between 0 and 1.
	 */
	private static float getSaturation(int color, int[] p) {
		float result = color;
		toChannels(color, p);
		int min = Math.min(p[0], Math.min(p[1], p[2]));
		int max = Math.max(p[0], Math.max(p[1], p[2]));
		if (max == 0 || max == min) {
			return result;
		}
		// Example: (153,76,38) gives (153-38)/153, about 0.75.
		result = (max - min) * 1f / max;
		return result;
	}

	/**
	 * Hue in degrees, computed from which channel is the minimum. Example: (0,255,0) gives 120,
	 * and pure red (255,0,0) gives 360 rather than 0. Grey returns 0.
	 */
	private static float getHue(int color, int[] p) {
		float result = color;
		toChannels(color, p);
		int min = Math.min(p[0], Math.min(p[1], p[2]));
		int max = Math.max(p[0], Math.max(p[1], p[2]));
		int delta = max - min;
		if (delta == 0) {
			return 0;
		}
		int i;
		// Picks the first channel among 0 and 1 that equals the minimum, and channel 2 when
		// neither does. On ties the lower index wins.
		for (i = 0; i < 2; ++i) {
			if (min == p[i]) {
				break;
			}
		}
		// The base angle comes from the minimum channel. The two added terms each contribute up to
		// 60 degrees from the other channels' positions between min and max.
		float hue = (i + 1) % 3 * 120;
		hue += (p[(i + 2) % 3] - min) * 60f / delta;
		hue += (max - p[(i + 1) % 3]) * 60f / delta;
		result = hue;
		return result;
	}

	/**
	 * Writes R, G and B into p[0..2] and ignores alpha. Callers pass a shared scratch array that
	 * each helper overwrites.
	 */
	private static void toChannels(int color, int[] p) {
		p[0] = (0xFFFFFFFF & color & 0x00FF0000) >> 16;
		p[1] = (0xFFFFFFFF & color & 0x0000FF00) >> 8;
		p[2] = (0xFFFFFFFF & color & 0x000000FF) >> 0;
	}

	/**
	 * The addition binds tighter than the shifts, so this packs R<<16 | G<<8 | B with alpha zero.
	 */
	private static int toRgb(int[] p) {
		return ((p[0] << 8) + p[1] << 8) + (p[2] << 0);
	}

	/**
	 * Prefers a drawable bundled in the launcher's own package whose name is derived from the
	 * theme's APK path. Otherwise it falls back to named drawables inside the theme package. A
	 * failure to set the wallpaper is printed and not rethrown.
	 */
	@Override
	public void applyWallpaper(Context context) {
		Resources t = getResources2();

		int resDefailtId = 0;
		if (apkPath != null) {
			// Example: "/sdcard/themes/a.apk" becomes "sdcard_themes_a_apk", which is then used as
			// a drawable resource name.
			String themeThemeName = apkPath.toLowerCase().replaceAll("/sdcard", "sdcard").replaceAll("/", "_").replaceAll(".apk", "_apk");
			// getIdentifier returns 0 when no such drawable exists, which sends control to the
			// theme's own resources.
			resDefailtId = getThemeManager().getContext().getResources().getIdentifier(themeThemeName, "drawable", getThemeManager().getContext().getPackageName());
			if (resDefailtId != 0) {
				try {
					WallpaperManager.getInstance(getThemeManager().getContext()).setResource(resDefailtId);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				// Returns even if setResource threw, so a found bundled wallpaper never falls
				// through to the theme's images.
				return;
			}
		}


		// Each lookup runs only while no id has been found, so the first of the two names that
		// exists is used.
		if (resDefailtId == 0 && t != null) {
			resDefailtId = t.getIdentifier("con_xui_launcher_one", "drawable", packageName);
		}

		if (resDefailtId == 0 && t != null) {
			resDefailtId = t.getIdentifier("default_wallpaper", "drawable", packageName);
		}

		Bitmap b = null;
		if (resDefailtId != 0) {
			// Decodes the whole image into memory and passes it to WallpaperManager.setBitmap.
			b = BitmapFactory.decodeResource(t, resDefailtId);

			try {
				WallpaperManager.getInstance(getThemeManager().getContext()).setBitmap( b);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * The preview is loaded by the same name as the theme's own images, so it depends on the theme
	 * shipping a "preview_launcher_1" image.
	 */
	@Override
	public Drawable getThumbnail() {
		return loadDrawable("preview_launcher_1");
	}

}
