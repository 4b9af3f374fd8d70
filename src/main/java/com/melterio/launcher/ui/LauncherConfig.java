package com.melterio.launcher.ui;

/**
 * Global launcher layout settings shared through static fields. All access is unsynchronised.
 */
public class LauncherConfig
{
    public static int dockCount = 0;
    /**
     * Preset values like this one are used until the layout code overwrites them.
     */
    public static int dockHeight = 41;
    public static float iconScaleF;
    public static float iconScaleC;
    public static int cellWidthW;
    public static float iconScaleG;
    public static float iconScaleH;
    public static float iconScaleI;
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
    public static int iconSize = 24;
    public static int columnCount = 6;
    public static int paddingH = 0;
    public static int paddingI = 0;
    public static int paddingJ = 0;
    public static int pageCount;
    public static int currentPage;
    public static int animDuration = 120;
    public static int offsetL = 0;
    public static float flingFactor = 0;
    public static int offsetN = 0;
    public static float scaleO = 0;
    public static float scaleP = 0;
    public static float scaleQ = 0;
    public static int thresholdR = 50;
    public static int rowsS = 4;
    public static int rowsT = 4;
    public static int rowsU = 5;
    public static int rowsV = 4;
    public static int columnsW = 3;
    public static int columnsX = 3;
    public static int offsetY = 0;
    public static float scaleZ = 0;
    public static float scaleA = 0;
    public static int textSizeB = 56;
    public static int currentScreen;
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
    public static int cellWidthAc;
    public static int cellWidthAe;
    public static int cellWidthAf;
    public static int cellWidthAg;
    public static int cellWidthAh;

    /**
     * Writes paddingI, not currentPage.
     */
    public static void setCurrentPage(int currentPage)
    {
        LauncherConfig.paddingI = currentPage;
    }

    /**
     * Writes paddingJ, not currentScreen.
     */
    public static void setCurrentScreen(int currentScreen)
    {
        LauncherConfig.paddingJ = currentScreen;
    }

}
