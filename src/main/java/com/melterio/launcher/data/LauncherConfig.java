/*
 * Holds launcher layout settings as static fields that other code reads directly.
 * loadResourceValues fills the cell, gap, padding, shadow, span, label and dock values from
 * integer and array resources. loadScreenMetrics fills the screen size and the grid counts from
 * the display and LauncherSettings. Fields stay at zero or null until the loader that sets them
 * has run, apart from the few with initial values, and a later call overwrites them.
 */
package com.melterio.launcher.data;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;

import com.melterio.launcher.R;

public class LauncherConfig {
    /**
     * Whole numbers from integer resources are stored as floats, so divisions on these fields keep
     * their fractions.
     */
    public static float screenWidth, screenHeight, statusBarHeight, cellWidthBase, cellHeightBase,
            cellGapX, cellGapY, iconPaddingBottom, iconPaddingTop, iconPadding, pageGapX, pageGapY;
    public static int cellCountX, cellCountY, pageCountX, pageCountY, totalCells, totalPageCells,
            iconSizeDefault, hotseatCountX, hotseatCountY, hotseatCells;
    /**
     * Holds one [x, y] span pair per entry of the cell_spans_x and cell_spans_y arrays, built by
     * loadResourceValues.
     */
    public static int[][] cellSpans;
    public static int maxColumns, maxRows;
    public static String[] defaultTitles;
    public static float cellArea;
    public static float iconScaleX;
    public static float iconScaleY;
    public static float labelSize;
    public static float animationScale = 5.0f;
    public static int hotseatSpans[][];

    /**
     * These icon bounds keep their initial values; neither loader sets them.
     */
    public static int minIconSize = 48;
    public static int maxIconSize = 128;
    public static int iconBitmapSize = 128;

    public static float shadowAlpha, shadowOffset, shadowRadius;
    /**
     * A fixed list of activity class names; neither loader reads or changes it.
     */
    public static final String[] defaultActivities = {
            "com.android.camera.CameraLauncher",
            "com.android.mms.ui.ConversationList",
            "com.smartisan.filemanager.activities.FileManagerActivity",
            "com.mitara.notes.NotesActivity",
            "com.android.contacts.activities.DialtactsActivity", //phone
            "com.android.settings.Settings",
            "com.mitara.calculator.Calculator",
            "com.android.gallery3d.app.Gallery",
            "com.android.contacts.activities.FakePeopleActivity",
            "com.mitara.clock.activity.ClockActivity", };
    public static float dockHeight;
    /** Height of the navigation bar under the window; display metrics already leave it out. */
    public static float navigationBarHeight;
    public static float dockWidth;

    /**
     * Each call rewrites every field it sets, so values from an earlier call do not linger.
     */
    public static void loadResourceValues(final Context context) {
        final Resources r = context.getResources();
        cellWidthBase = r.getInteger(R.integer.cell_width_base);
        cellHeightBase = r.getInteger(R.integer.cell_height_base);
        cellGapX = r.getInteger(R.integer.cell_gap_x);
        cellGapY = r.getInteger(R.integer.cell_gap_y);
        pageGapX = r.getInteger(R.integer.page_gap_x);
        pageGapY = r.getInteger(R.integer.page_gap_y);
        iconPaddingTop = r.getInteger(R.integer.app_icon_padding_top);
        iconPaddingBottom = r.getInteger(R.integer.app_icon_padding_bottom);
        // Unlike its neighbours this is a dimension resource, converted to whole pixels for the
        // current density.
        iconPadding = r.getDimensionPixelSize(R.dimen.icon_label_padding);
        shadowRadius = r.getInteger(R.integer.icon_drop_shadow_radius);
        shadowOffset = r.getInteger(R.integer.icon_drop_shadow_offset);
        shadowAlpha = r.getInteger(R.integer.icon_drop_shadow_alpha);
        maxColumns = r.getInteger(R.integer.max_click_column);
        maxRows = r.getInteger(R.integer.max_click_row);
        int[] spansX = r.getIntArray(R.array.cell_spans_x);
        int[] spansY = r.getIntArray(R.array.cell_spans_y);

        // Index i pairs spansX[i] with spansY[i], so cell_spans_y needs at least as many entries
        // as cell_spans_x or the loop throws ArrayIndexOutOfBoundsException.
        cellSpans = new int[spansX.length][2];
        for(int i =0;i<spansX.length;i++){
            cellSpans[i] =  new int[2];
            cellSpans[i][0] = spansX[i];
            cellSpans[i][1] = spansY[i];
        }

        spansX = r.getIntArray(R.array.hotseat_spans_x);
        hotseatSpans = new int[spansX.length][2];
        for(int i =0;i<spansX.length;i++){
            hotseatSpans[i] =  new int[2];
            hotseatSpans[i][0] = spansX[i];
            hotseatSpans[i][1] = spansY[i];
        }
        // The titles are read next to the span arrays but kept as their own array.
        defaultTitles = r.getStringArray(R.array.widget_cell_span_titles);
        iconScaleX = r.getInteger(R.integer.icon_scale_x_all);
        iconScaleY = r.getInteger(R.integer.icon_scale_y_all);
        labelSize = r.getInteger(R.integer.label_size_all);

        // The dock size comes from the max_app_height and max_app_width integers.
        dockHeight = r.getInteger(R.integer.max_app_height);
        dockWidth = r.getInteger(R.integer.max_app_width);
    }


    /**
     * Loads the screen size and the grid counts.
     */
    public static void loadScreenMetrics(final Context context) {

        // The context is cast to Activity to reach the window manager, so passing any other
        // Context throws ClassCastException.
        final Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        final DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        if (metrics != null) {
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }
        // The status bar height is a fixed integer resource, not measured from the window.
        statusBarHeight = context.getResources().getInteger(R.integer.status_bar_height);

        cellCountY = LauncherSettings.getInstance().getCellsY();
        cellCountX = LauncherSettings.getInstance().getCellsX();
        pageCountX = LauncherSettings.getInstance().getPageMarginX();
        pageCountY = LauncherSettings.getInstance().getPageMarginY();
        // The totals are products of the per-axis counts; e.g. 4 columns by 5 rows gives 20 cells,
        // and cellArea holds the same product as a float.
        totalCells = cellCountX * cellCountY;
        totalPageCells = pageCountX * pageCountY;
        iconSizeDefault = com.melterio.launcher.ui.LauncherConfig.defaultDockCount;
        cellArea = cellCountX * cellCountY;

        hotseatCountY = LauncherSettings.getInstance().getHotseatCountY();
        hotseatCountX = LauncherSettings.getInstance().getHotseatCountX();
        // The hotseat follows the same rule, e.g. 5 by 1 gives 5 cells.
        hotseatCells = hotseatCountY * hotseatCountX;
    }
}
