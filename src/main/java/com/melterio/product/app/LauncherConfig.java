/*
 * Keeps launcher layout sizes, text styles and cached preference flags in static fields shared by
 * the whole process. loadResources fills the fields from app resources and display metrics, builds
 * the text styles from them, computes grid metrics through loadGridMetrics and caches three
 * preference flags, so callers should run it before reading the fields. The other methods read or
 * write default shared preferences for theme choice, slide effect and icon title background.
 * copyIconStyle depends on launcherFont, which only loadResources creates.
 */
package com.melterio.product.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.melterio.callback.XContext;
import com.melterio.launcher.R;
import com.melterio.launcher.data.LauncherSettings;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.render.TextStyle;
import com.melterio.render.TextTexture;
import com.melterio.util.Reaper;

import java.util.HashMap;

/**
 * 桌面配置类
 *
 */
public class LauncherConfig {
	/**
	 * These initial values hold only until loadResources overwrites them; pageWidth and pageHeight
	 * take the folder cell size there.
	 */
	public static int pageWidth = 311;
	public static int pageHeight = 399;

	public static int thumbWidth = 234;
	public static int thumbHeight = 300;

	public static float iconWidth;
	public static float iconHeight;

	/**
	 * the column counts
	 */
	public static int columnCount;

	public static int labelHeight = 112;
	
	public static int animationFrames = 2;
	public static int animationDuration = 30;
	//shadow《阴影》
	public static int textColor;
	public static int bgColor;
	public static float shadowRadius;
	public static float shadowDx;
	public static float shadowDy;
	public static float labelSize;
	public static int shadowRed;
	public static int shadowGreen;
	public static int shadowBlue;
	public static TextStyle launcherFont;
	public static TextStyle launcherFontPreview;
	public static TextStyle labelFont;
	public static TextStyle iconFont;
	public static TextStyle largeFont;
	public static TextStyle mediumFont;
	public static TextStyle smallFont;
	
	public static float screenWidth;
	public static float screenHeight;
	public static float cellWidth;
	public static float cellRatio;
	/**
	 * Both spacings start from the data package's LauncherConfig, a different class with the same
	 * simple name, and loadResources replaces them with resource values.
	 */
	public static int cellSpacingX = com.melterio.launcher.data.LauncherConfig.minIconSize;
	public static int cellSpacingY = com.melterio.launcher.data.LauncherConfig.maxIconSize;
	
	public static int pageMarginX;
	public static int pageMarginY;
	
	public static int dockSpacing = com.melterio.launcher.data.LauncherConfig.iconBitmapSize;
	/** about 1dp */
	public static int hairlineGap = 1;
	/** about 7dp */
	public static int smallGap = 7;
	
	public static int maxPages = 3;
	public static String themePackPath = "t/pack720/pack";
	public static int topMargin = 0;
	/**
	 * Icon title font size
	 */
	public static float iconTextSize = com.melterio.launcher.data.LauncherConfig.dockHeight;//display title size
	public static int labelMargin = 18;
	public static int paddingLarge = 25;
	public static int paddingMedium = 20;
	public static int paddingTiny = 2;
	
	public static float titleSize = 20.0f;
	public static float subtitleSize = 22.0f;
	public static int labelGap = 24;
	public static int labelSpacing = 24;
	/**
	 * Stays null until loadGridMetrics reads the grid_sizes array resource.
	 */
	public static int[] gridSizes;
	/**
	 * Integer.MIN_VALUE marks the height as not yet measured; loadResources sets it on the first
	 * call and keeps that value on later calls.
	 */
	private static int statusBarHeight = Integer.MIN_VALUE;
	/**
	 * These flags are cached copies of preferences; they change only when the matching load method
	 * runs again.
	 */
	private static boolean slideLoop = false;
	/**
	 * 桌面预览在桌面
	 */
	private static boolean launcherInPreview = false;
	/**
	 * 桌面触摸特效
	 */
	private static boolean touchPointEffect = true;
	/**
	 * Steps run in a fixed order because later ones read fields set by earlier ones: sizes and
	 * colours first, then text styles, then grid metrics, which need screenWidth, then the
	 * preference flags. Calling it again refreshes all of these except the status bar height.
	 */
	public static void loadResources(Context context) {
		Resources resources = context.getResources();
		LauncherSettings.getInstance();
		maxPages = resources.getInteger(R.integer.pref_max_pages);
		themePackPath = resources.getString(R.string.theme_file);
		
		pageWidth = resources.getInteger(R.integer.folder_cell_width);
		pageHeight = resources.getInteger(R.integer.folder_cell_height);
		cellSpacingX = resources.getInteger(R.integer.folder_cell_space);
		cellSpacingY = resources.getInteger(R.integer.page_cell_space_y);
		dockSpacing = resources.getInteger(R.integer.dock_cell_space);
		
		// screenWidth must be set here, before loadGridMetrics divides by it to get cellRatio.
		DisplayMetrics perference = resources.getDisplayMetrics();
		screenWidth = perference.widthPixels;
		screenHeight = perference.heightPixels;
		
		titleSize = resources.getInteger(R.integer.textSize_large);
		subtitleSize = resources.getInteger(R.integer.textSize_medium);
		labelGap = resources.getInteger(R.integer.large_gap);
		labelSpacing = resources.getInteger(R.integer.medium_gap);
		animationFrames = resources.getInteger(R.integer.animation_frames);
		animationDuration = resources.getInteger(R.integer.animation_duration);
		
		resources.getInteger(R.integer.font_default_color);
		textColor = resources.getColor(R.color.font_default_color);
		bgColor = resources.getColor(R.color.default_shadow_color);
		shadowRadius = resources.getInteger(R.integer.default_shadow_radius);
		shadowDx = resources.getInteger(R.integer.default_shadow_dx);
		shadowDy = resources.getInteger(R.integer.default_shadow_dy);
		labelSize = resources.getInteger(R.integer.launcher_font_size);
		
		// The shadow RGB fields are refreshed only when the preference is on; otherwise they keep
		// earlier values, which are zero before any load.
		boolean hasIconTitleBackground = isIconTitleBackground(context);
		if (hasIconTitleBackground) {
			shadowRed = resources.getInteger(R.integer.red);
			shadowGreen = resources.getInteger(R.integer.green);
			shadowBlue = resources.getInteger(R.integer.blue);
		}
		
		// The first call creates launcherFont and a preview style from the same arguments; only
		// launcherFont gets per-item mode and the optional background.
		if(LauncherConfig.launcherFont == null) {
			launcherFont = new TextStyle(com.melterio.launcher.ui.LauncherConfig.textSize, com.melterio.launcher.ui.LauncherConfig.textLineHeight, com.melterio.launcher.ui.LauncherConfig.textY, 
					iconTextSize, false, bgColor, shadowRadius, shadowDx, shadowDy, textColor);
			launcherFont.setPerItem(true);
			if (hasIconTitleBackground) {
				launcherFont.setBackgroundStyle(
						shadowRed, shadowGreen, shadowBlue);
			}
			launcherFontPreview = new TextStyle(com.melterio.launcher.ui.LauncherConfig.textSize, com.melterio.launcher.ui.LauncherConfig.textLineHeight, com.melterio.launcher.ui.LauncherConfig.textY, 
					iconTextSize, false, bgColor, shadowRadius, shadowDx, shadowDy, textColor);
		} else {
			// On later calls the context must be a Launcher, or the cast throws
			// ClassCastException. The existing launcherFont object stays as the text cache key,
			// and its texture gets a new style instead. If getXContext returns null, that texture
			// keeps its old style.
			Launcher launcher = (Launcher) context;
			XContext xcontext = launcher.getXContext();
			if (xcontext != null) {
				TextTexture texture = xcontext.getTextCache().getTextTexture(LauncherConfig.launcherFont);
				TextStyle newStyle = new TextStyle(com.melterio.launcher.ui.LauncherConfig.textSize, 
						com.melterio.launcher.ui.LauncherConfig.textLineHeight, com.melterio.launcher.ui.LauncherConfig.textY, 
						iconTextSize, true, bgColor, shadowRadius, shadowDx, shadowDy);
				if (hasIconTitleBackground) {
					newStyle.setBackgroundStyle(
							shadowRed, shadowGreen, shadowBlue);
				}
				texture.setStyle(newStyle);
			}
		}
		
		// This local hides the labelSize field, so labelFont uses folder_font_size while iconFont
		// below reads the field, which holds launcher_font_size.
		int labelSize = resources.getInteger(R.integer.folder_font_size);
		TextStyle style = new TextStyle(com.melterio.launcher.ui.LauncherConfig.textSize,
				com.melterio.launcher.ui.LauncherConfig.textLineHeight, com.melterio.launcher.ui.LauncherConfig.textY,
				labelSize, false, bgColor, shadowRadius, shadowDx, shadowDy, textColor);
		labelFont = style;
		iconFont = new TextStyle(com.melterio.launcher.ui.LauncherConfig.textSize, com.melterio.launcher.ui.LauncherConfig.textLineHeight, com.melterio.launcher.ui.LauncherConfig.textY,
				LauncherConfig.labelSize, true, bgColor, shadowRadius, shadowDx, shadowDy, textColor);
		// These styles read iconTextSize before it is replaced from folder_font_size further down.
		// The first call therefore sizes them from the static initial value, and later calls use
		// the value from the previous call. mediumFont scales the metrics by 1.3 and truncates, so
		// a textSize of 20 becomes 26.
		largeFont = new TextStyle(com.melterio.launcher.ui.LauncherConfig.textSize * 2,
				com.melterio.launcher.ui.LauncherConfig.textLineHeight * 2, com.melterio.launcher.ui.LauncherConfig.textY * 2,
				LauncherConfig.iconTextSize * 2, false, bgColor, shadowRadius, 
				shadowDx, shadowDy, textColor);
		smallFont = new TextStyle(com.melterio.launcher.ui.LauncherConfig.textSize * 1,
				com.melterio.launcher.ui.LauncherConfig.textLineHeight * 1, com.melterio.launcher.ui.LauncherConfig.textY * 1,
				LauncherConfig.iconTextSize * 2, false, bgColor, shadowRadius, shadowDx, shadowDy,
				textColor, Typeface.SANS_SERIF);
		mediumFont = new TextStyle((int) (com.melterio.launcher.ui.LauncherConfig.textSize * 1.3f),
				(int) (com.melterio.launcher.ui.LauncherConfig.textLineHeight * 1.3f), (int) (com.melterio.launcher.ui.LauncherConfig.textY * 1.3f), 
				LauncherConfig.iconTextSize * 1.5f, false, bgColor, shadowRadius, shadowDx, shadowDy, 
				textColor, Typeface.SANS_SERIF);
		
		// Prefers the platform status_bar_height dimension. When no such identifier exists it
		// falls back to 25 dp, which is 50 px at density 2.0.
		if (statusBarHeight == Integer.MIN_VALUE) {
			int statusBarHeightId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (statusBarHeightId > 0) {
				statusBarHeight = context.getResources().getDimensionPixelSize(statusBarHeightId);
			} else {
				statusBarHeight = (int) (25 *
						context.getResources().getDisplayMetrics().density);
			}
		}
		// columnCount is set before the grid metrics are computed, but loadGridMetrics takes its
		// cell counts from LauncherSettings, not from this field.
		columnCount = resources.getInteger(R.integer.cell_counts);
		loadGridMetrics(context);
		
		LauncherConfig.labelMargin = resources.getInteger(R.integer.label_margin);
		LauncherConfig.iconTextSize = resources.getInteger(R.integer.folder_font_size);
		// Density scaling truncates toward zero, so paddingLarge is 37 at density 1.5. labelMargin
		// ends as 9 dp whatever label_margin held.
		LauncherConfig.paddingLarge = (int) (25 * perference.density);
		LauncherConfig.paddingMedium = (int) (20 * perference.density);
		LauncherConfig.paddingTiny = (int) (2 * perference.density);
		LauncherConfig.labelMargin = (int) (9 * perference.density);
		LauncherConfig.smallGap = (int) (7 * perference.density);
		LauncherConfig.hairlineGap = (int) (1 * perference.density);
		loadSlideLoop(context);
		loadPreviewMode(context);
		loadTouchPointEffect(context);
	}
	
	/**
	 * cellWidth is what remains of screenWidth after both page paddings and the gaps between
	 * columns, divided among the columns. With width 1080, paddings 40 and 40, gap 20 and 4
	 * columns, that is (1080 - 80 - 60) / 4 = 235, giving a cellRatio of about 0.218. Zero columns
	 * gives an infinite width, because the division is done in floats.
	 */
	private static void loadGridMetrics(Context context) {
		Resources r = context.getResources();
	    iconWidth = r.getInteger(R.integer.icon_width);
	    iconHeight = r.getInteger(R.integer.icon_height);
	    pageMarginX = r.getInteger(R.integer.page_margin_x);
	    pageMarginY = r.getInteger(R.integer.page_margin_y);
	    labelHeight = r.getInteger(R.integer.label_height);
	    gridSizes = r.getIntArray(R.array.grid_sizes);
	    
	    int cellCountX = LauncherSettings.getInstance().getCellsX();
        int cellCountY = LauncherSettings.getInstance().getCellsY();
        cellWidth = (LauncherConfig.screenWidth - com.melterio.launcher.ui.LauncherConfig.pagePaddingLeft - com.melterio.launcher.ui.LauncherConfig.pagePaddingRight 
        		- com.melterio.launcher.ui.LauncherConfig.cellsGapWidth * (cellCountX - 1)) / cellCountX;
        cellRatio = cellWidth / LauncherConfig.screenWidth;
        topMargin = com.melterio.launcher.ui.LauncherConfig.cellsGapHeight * cellCountY;
	}
	
	/**
	 * Returns Integer.MIN_VALUE until loadResources has run.
	 */
	public static int getStatusBarHeight() {
		return statusBarHeight;
	}
	
	/**
	 * The effect is stored as a string preference; a missing or non-numeric value yields 0.
	 */
	public static int getSlideEffect(Context context) {
		int effect = 0;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String slideString = prefs.getString("pref_slide_effect", null);
		if (slideString != null) {
			try {
				effect = Integer.parseInt(slideString);
			} catch (NumberFormatException e) {
			}
		}
		return effect;
	}

	/**
	 * Reports the applied package under the theme_applay key, then stores all three extras, any of
	 * which may be null.
	 */
	public static void handleThemeIntent(Context context, Intent intent) {
		String pack = intent.getStringExtra("theme_package");
		String launcherFile = intent.getStringExtra("smart_dock");
		String iconPath = intent.getStringExtra("theme_file");
		
		final HashMap<String, String> themsStatMap = new HashMap<String, String>();
		themsStatMap.put("theme_applay", pack);
		
		Reaper.sendEventMap(context, "theme_event", themsStatMap);
		saveThemeSettings(context, pack, launcherFile, iconPath);
	}
	
	/**
	 * commit writes synchronously. Passing null for a value removes that key from preferences.
	 */
	public static void saveThemeSettings(Context context, 
			String pack, String launcherFile, String iconPath) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString("theme_package", pack);
		editor.putString("smart_dock", launcherFile);
		editor.putString("theme_file", iconPath);
		editor.commit();
	}
	
	/**
	 * A package name in the system setting is consumed once: the setting is cleared, a marker
	 * preference is written and the package is saved with the default dock file and no theme file.
	 * Without one, it returns the last saved package, or null.
	 */
	public static String getPendingTheme(Context context) {
		String pack = Settings.System.getString(context.getContentResolver(), "com.melterio.launcher");
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		if (!TextUtils.isEmpty(pack)) {
			Settings.System.putString(context.getContentResolver(), "com.melterio.launcher", null);
			final SharedPreferences.Editor editor = preferences.edit();
			editor.putString("theme_applay_launcher_none", "themePakcage");
			editor.commit();
			saveThemeSettings(context, pack, "default/smartdock.xml", null);
		} else {
			pack = preferences.getString("theme_package", null);
		}
		return pack;
	}
	
	public static String getThemeFile(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("theme_file", null);
	}
	
	public static boolean isIconTitleBackground(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_icon_title_background", false);
	}
		
	/**
	 * Needs launcherFont from loadResources, or it throws NullPointerException. With a background
	 * it also overwrites the shared shadow RGB fields with resource values.
	 */
	public static TextStyle copyIconStyle(Context context, boolean hasBackground) {
		TextStyle copy = launcherFont.copy();
		Resources resources = context.getResources();
		if (hasBackground) {

			shadowRed = resources.getInteger(R.integer.red);
			shadowGreen = resources.getInteger(R.integer.green);
			shadowBlue = resources.getInteger(R.integer.blue);
			copy.setBackgroundStyle(shadowRed, shadowGreen, shadowBlue);
		} else {
			copy.setBackground(false);
		}
		return copy;
	}
	
	public static boolean loadSlideLoop(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		slideLoop = pref.getBoolean("pref_slide_loop", false);
		return slideLoop;
	}
	
	public static boolean isSlideLoop() {
		return slideLoop;
	}
	/**
	 * 读取桌面预览在桌面配置
	 */
	public static boolean loadPreviewMode(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		launcherInPreview = pref.getBoolean("pref_launcher_in_preview", false);
		return launcherInPreview;
	}
	
	public static boolean isLauncherInPreview() {
		return launcherInPreview;
	}
	/**
	 * The touch effect defaults to on when the preference is absent, unlike the other flags, which
	 * default to off.
	 */
	public static void loadTouchPointEffect(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		touchPointEffect = pref.getBoolean("pref_touch_point_effect", true);
	}
	
	public static boolean isTouchPointEffect() {
		return touchPointEffect;
	}

}
