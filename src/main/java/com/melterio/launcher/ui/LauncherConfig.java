/*
 * Process-wide layout and behaviour settings held as public static fields with no instance state,
 * so any class reads or writes them directly and every reader sees the change at once. Fields
 * without an initializer start at Java's defaults of 0 or 0f. Only pageCellWidth and
 * pageCellHeight have setters, and those only assign the field.
 */
package com.melterio.launcher.ui;

public class LauncherConfig
{
    /**
     * Starts at 0 and is separate from defaultDockCount, which holds 4; nothing here copies one
     * into the other.
     */
    public static int dockCount = 0;
    public static int indicatorToDock = 41;
    public static float iconScaleF;
    public static float iconScaleC;
    public static int cellWidthW;
    public static float iconScaleG;
    public static float iconScaleH;
    public static float trashAreaHeight;
    public static float iconScaleJ;
    public static float iconScaleK;
    public static int cellWidthV;
    public static float iconScaleL;
    public static float iconScaleM;
    public static float iconScaleN;
    public static float iconScaleO;
    public static int cellWidthX;
    public static int cellWidthY;
    public static int cellWidthZ;
    /**
     * iconSize (24), iconSizeWithShadow (120) and iconSizeNoBg (50) are independent defaults;
     * changing one does not adjust the others.
     */
    public static int iconSize = 24;
    public static int indicatorHeight = 6;
    public static int pageIndicatorMove = 0;
    /**
     * Both start at 0 and change through setPageCellWidth and setPageCellHeight or a direct write;
     * until then any size computed from them is 0.
     */
    public static int pageCellWidth = 0;
    public static int pageCellHeight = 0;
    public static int textY;
    public static int textSize;
    public static int iconSizeWithShadow = 120;
    public static int iconOffsetY = 0;
    public static float iconDrawablePadding = 0;
    public static int offsetN = 0;
    public static float messageBackWidth = 0;
    public static float messageBackHeight = 0;
    public static float iconSelectScale = 0;
    public static int iconSizeNoBg = 50;
    public static int rowsS = 4;
    public static int rowsT = 4;
    public static int rowsU = 5;
    public static int rowsV = 4;
    public static int columnsW = 3;
    public static int columnsX = 3;
    public static int dockHeight = 0;
    public static float scaleZ = 0;
    public static float scaleA = 0;
    public static int dockComplexCenterY = 56;
    public static int textLineHeight;
    public static int spacingD = 6;
    public static int spacingE = 2;
    public static int flagP = 1;
    public static int flagQ = 2;
    public static int gridR = 4;
    public static int gridS = 4;
    public static int gridT = 3;
    public static int gridU = 3;
    public static int sizeAi = 35;
    public static int sizeAj = 20;
    public static int sizeAk = 12;
    public static int sizeAl = 30;
    public static int sizeAm = 30;
    public static int sizeAn = 25;
    public static int sizeAo = 8;
    public static int stateAp = 0;
    public static int stateAq = 0;
    public static int stateAr = 0;
    public static int stateAs = 0;
    public static float iconScaleAd;
    public static int cellWidthAa;
    public static int cellWidthAb;
    public static int titleBarHeight;
    public static int cellWidthAe;
    public static int cellWidthAf;
    public static int cellWidthAg;
    public static int cellWidthAh;
    /**
     * No initializer, so 0 until assigned; unlike pageCellWidth, they have no setter.
     */
    public static int cellWidth;
    public static int cellHeight;
    /**
     * A 4 by 4 default grid gives 16 icon cells; nothing here ties these counts to cellWidth,
     * cellHeight or the page padding fields.
     */
    public static int iconCellRowCount = 4;
    public static int iconCellColumnCount = 4;
    public static int defaultDockCount = 4;
    public static int trashIconWidth;
    public static int trashIconHeight;
    public static int trashPageFogHeight;
    /**
     * The widget, paged-view, title-bar, page, trash and folder measurements from here on have no
     * initializer, so each reads 0 until some code assigns it; this class assigns none of them.
     */
    public static int widgetPaddingTop;
    public static int widgetPaddingRight;
    public static int widgetPaddingBottom;
    public static int widgetPaddingLeft;
    public static int pagedViewPaddingLeft;
    public static int pagedViewPaddingRight;
    public static int pagedViewPaddingTop;
    public static int pagedViewPaddingBottom;
    public static int pagedViewGapHeight;
    public static int pagedViewGapWidth;
    public static int titleBarWidth;
    public static int titleBarPadding;
    public static int titleBarEyeHeight;
    public static int titleBarEyeWidth;
    public static int pagePaddingLeft;
    public static int pagePaddingRight;
    public static int pagePaddingTop;
    public static int pagePaddingBottom;
    public static int cellsGapWidth;
    public static int cellsGapHeight;
    public static int titleSettingsHeight;
    public static int titleSettingsWidth;
    public static int dockCellPaddingTop;
    public static int trashComplexWidth;
    public static int trashComplexHeight;
    public static int trashComplexArea;
    public static int trashDistanceSimple;
    public static int trashDistanceComplex;
    public static int halfAppIconTrashDistance;
    public static int folderPaddingTop;
    public static int folderContentPaddingTop;
    public static int folderPaddingBottom;
    public static int folderPaddingLeft;
    public static int folderPaddingRight;
    public static int folderMarginTopContent;
    public static int folderIndicatorMarginTop;
    /**
     * Offsets of the page area that no style sets: the inset below the dock, the gap between dock
     * and pages and the padding above the page grid.
     */
    public static int statusBarInset;
    public static int pageTopPadding;
    public static int dockBottomMargin;
    public static int folderSpacingX;
    public static int folderSpacingY;
    /**
     * Per-row delays in ms of the cell animation when a page changes in the overview.
     */
    public static int[] cellAnimationDelays = {0, 40, 80, 120, 160, 200};
    /**
     * Desktop gestures: least downward speed (px/s) of a quick swipe, least touch major (px) of a
     * palm swipe; dock shift in the overview modes; most icons that can be packed at once.
     */
    public static float flingVelocityThreshold = 1500f;
    public static float toolMajorThreshold = 120f;
    public static int overviewDockOffset = 0;
    public static int maxPackedCells = 20;

    /**
     * Plain assignment with no range check, so 0 or a negative size is stored unchanged; the same
     * holds for setPageCellHeight.
     */
    public static void setPageCellWidth(int pageCellWidth)
    {
        LauncherConfig.pageCellWidth = pageCellWidth;
    }

    public static void setPageCellHeight(int pageCellHeight)
    {
        LauncherConfig.pageCellHeight = pageCellHeight;
    }

}
