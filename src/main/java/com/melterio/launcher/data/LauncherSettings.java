/*
 * Most getters delegate to the prefs manager obtained once in the static initializer, and a few
 * return fixed LauncherConfig values. The rest read and write keys in one private
 * SharedPreferences file using commit, so each write finishes before returning. init must run
 * first: it loads the manager's settings and caches the hide-label and hide-badge values in static
 * fields. The recommend-folder id is also cached statically after its first read, and its setter
 * updates both the file and the cache.
 */
package com.melterio.launcher.data;

import android.content.Context;

import com.mitara.launcher.widget.ActionType;
import com.mitara.launcher.widget.CellBase;
import com.mitara.launcher.widget.ComplexSize;
import com.mitara.launcher.widget.WidgetMode;

/**
 * Singleton facade over the prefs manager (com.mitara.launcher.LauncherSettings) and the
 * launcher SharedPreferences file.
 */
public class LauncherSettings {

    private static LauncherSettings instance;

    private static com.mitara.launcher.LauncherSettings prefsManager;
    static {
        // The instance is created when the class loads, so getInstance returns the same object on
        // every call.
        instance = new LauncherSettings();
        prefsManager = com.mitara.launcher.LauncherSettings.getInstance();
    }

    /** Cached hide-label and hide-badge system settings; the observers keep them current. */
    public static boolean labelHidden;
    public static boolean badgeHidden;

    private LauncherSettings() {
    }

    public static LauncherSettings getInstance() {
        return instance;
    }

    /**
     * Loads settings into the shared prefs manager. Getters that read from it need this to be
     * called first.
     */
    public void init(Context context) {
        LauncherSettings.prefsManager.loadSettings(context);
        // The cached values reflect the manager only after loadSettings has run on the line above.
        labelHidden = isLabelHidden(context);
        badgeHidden = isBadgeHidden(context);
    }

    public static void reset(Context context) {
    }

    /**
     * Returns true until setFirstEnterDone stores false, so a fresh install with no stored key
     * counts as a first entry.
     */
    public static boolean isFirstEnter(Context context) {
        return context
                .getSharedPreferences("com.mitara.launcher_prefs", Context.MODE_PRIVATE)
                .getBoolean("prefs_key_first_enter", true);
    }

    public static void setFirstEnterDone(Context context) {
        context.getSharedPreferences("com.mitara.launcher_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("prefs_key_first_enter", false).commit();
    }

    /** Records that the first-run default layout has been written to the database. */
    public static void markDataInitialized(Context context) {
        context.getSharedPreferences("com.mitara.launcher_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("prefs_key_data_initialized", true).commit();
    }

    public static int getWorkspaceColumns() {
        return prefsManager.getWorkspaceColumns();
    }

    private static final String KEY_RECOMMEND_FOLDER_ID = "prefs_key_recommend_folder_id";
    /**
     * Long.MIN_VALUE marks that the id has not been read yet; any other value is served from
     * memory.
     */
    private static long recommendFolderId = Long.MIN_VALUE;

    public static long getRecommendFolderId(Context context) {
        if (recommendFolderId != Long.MIN_VALUE) {
            return recommendFolderId;
        }

        // Example: with no stored key, the first call caches and returns -1, and later calls
        // return -1 without reading the file until setRecommendFolderId changes it.
        recommendFolderId = context.getSharedPreferences("com.mitara.launcher_prefs", Context.MODE_PRIVATE).getLong(
                KEY_RECOMMEND_FOLDER_ID, -1);
        return recommendFolderId;
    }

    public static void setRecommendFolderId(Context context, long id) {
        context.getSharedPreferences("com.mitara.launcher_prefs", Context.MODE_PRIVATE)
                .edit().putLong(KEY_RECOMMEND_FOLDER_ID, id).commit();
        // The cache is updated after the commit, so the next get returns the new id without
        // reading the file.
        recommendFolderId = id;
    }

    public static int getDockColumns() {
        return prefsManager.getDockColumns();
    }

    public static boolean isLabelHidden(Context context) {
        return prefsManager.isLabelHidden(context);
    }

    public static boolean isBadgeHidden(Context context) {
        return prefsManager.isBadgeHidden(context);
    }

    public static boolean isInitialized() {
        return prefsManager.isInitialized();
    }

    /**
     * Resolves the action from this instance's displayMode, which is SIMPLE until setDisplayMode
     * changes it.
     */
    public ActionType getComponentInfo() {
        return LauncherSettings.prefsManager.resolveAction(getDisplayModeValue());
    }

    /**
     * Returns the manager's scroll direction, not the WidgetMode set by setDisplayMode; that mode
     * is read through getDisplayModeValue.
     */
    public Side getDisplayMode() {
        return LauncherSettings.prefsManager.getScrollDirection();
    }

    public int getCellsX() {
        return LauncherSettings.prefsManager.getCellsX();
    }

    public int getCellsY() {
        return LauncherSettings.prefsManager.getCellsY();
    }

    public int getPageMarginX() {
        return LauncherSettings.prefsManager.getPageMarginX();
    }

    public int getPageMarginY() {
        return LauncherSettings.prefsManager.getPageMarginY();
    }

    /**
     * Both hotseat dimensions return LauncherConfig.defaultDockCount, so the X and Y counts are
     * always equal.
     */
    public int getHotseatCountX() {
        return com.melterio.launcher.ui.LauncherConfig.defaultDockCount;
    }

    public int getHotseatCountY() {
        return com.melterio.launcher.ui.LauncherConfig.defaultDockCount;
    }

    /** The grid's width in cells (its column count), as the icon style sets it. */
    public int getCellWidth() {
        return com.melterio.launcher.ui.LauncherConfig.iconCellColumnCount;
    }

    /** The grid's height in cells (its row count), as the icon style sets it. */
    public int getCellHeight() {
        return com.melterio.launcher.ui.LauncherConfig.iconCellRowCount;
    }

    /**
     * Returns the same manager value as the static getWorkspaceColumns; getDockColumnCount
     * likewise matches getDockColumns.
     */
    public int getWorkspaceColumnCount() {
        return LauncherSettings.prefsManager.getWorkspaceColumns();
    }

    public int getDockColumnCount() {
        return LauncherSettings.prefsManager.getDockColumns();
    }

    /**
     * These flags are public, static and false by default. isQuickLaunch reports flagA and
     * shouldAddExtraFlag reports flagB.
     */
    public static boolean flagA =false ;
    public static boolean flagB =false ;
    public static boolean flagC =false ;

    public static boolean isQuickLaunch() {
        return flagA;
    }

    public static boolean shouldAddExtraFlag() {
        return flagB;
    }

    private WidgetMode displayMode = WidgetMode.SIMPLE;

    public void setDisplayMode(WidgetMode mode) {
        this.displayMode = mode;
    }

    public WidgetMode getDisplayModeValue() {
        return this.displayMode;
    }

    public ComplexSize getLayoutMode() {
        return prefsManager.getLayoutMode();
    }

    public CellBase getCellPreset() {
        return prefsManager.getCellPreset();
    }

    /**
     * This name matches the literal file name used above, so the locale and title keys share one
     * file with the first-entry and folder keys.
     */
    private static final String SETTINGS_PREFS_KEY = "com.mitara.launcher_prefs";
    private static final String KEY_LOCALE = "prefs_key_locale";
    private static final String KEY_TITLE_BG_CHANGE = "prefs_key_title_bg_change";

    public static void setLocale(Context context, String locale) {
        context.getSharedPreferences(SETTINGS_PREFS_KEY, Context.MODE_PRIVATE).edit()
                .putString(KEY_LOCALE, locale).commit();
    }

    /**
     * When nothing is stored, returns the display name of the current configuration's locale.
     */
    public static String getLocale(Context context) {
        return context.getSharedPreferences(SETTINGS_PREFS_KEY, Context.MODE_PRIVATE).getString(
                KEY_LOCALE, context.getResources().getConfiguration().locale.getDisplayName());
    }

    public static void setTitleBgChange(Context context, boolean titleBgChange) {
        context.getSharedPreferences(SETTINGS_PREFS_KEY, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_TITLE_BG_CHANGE, titleBgChange).commit();
    }

    /**
     * Returns true when the key has never been written.
     */
    public static boolean isTitleBgChange(Context context) {
        return context
                .getSharedPreferences(SETTINGS_PREFS_KEY, Context.MODE_PRIVATE).getBoolean(
                        KEY_TITLE_BG_CHANGE, true);
    }

}
