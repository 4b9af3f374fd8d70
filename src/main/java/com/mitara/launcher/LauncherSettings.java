/*
 * Holds one eagerly created settings instance whose grid size and margins come from LauncherConfig
 * and whose cell preset is chosen by loadSettings. The workspace and dock column counts are
 * recomputed from the grid size and layout mode on each call. Label and badge visibility are read
 * from system settings on each call rather than cached.
 */
package com.mitara.launcher;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.mitara.launcher.widget.ActionType;
import com.mitara.launcher.widget.CellBase;
import com.mitara.launcher.widget.ComplexSize;
import com.mitara.launcher.widget.WidgetMode;
import com.melterio.launcher.data.Side;
import com.melterio.launcher.ui.LauncherConfig;

/**
 * 启动器设置 - 单例，保存布局、单元格等配置参数
 *
 * 核心功能：
 * - 提供布局模式和单元格配置
 * - 根据模式解析动作类型
 * - 读取标签和角标的隐藏设置
 */
public class LauncherSettings {
    // 单例实例
    private static LauncherSettings instance = new LauncherSettings();

    // 配置加载状态
    private boolean initialized = true;

    // 滚动方向（默认向右）
    private Side scrollDirection = Side.RIGHT;

    // 网格配置
    private int cellsX = LauncherConfig.rowsT;
    private int cellsY = LauncherConfig.rowsS;
    private int pageMarginX = LauncherConfig.columnsX;
    private int pageMarginY = LauncherConfig.columnsW;
    private int workspaceColumns = 2;
    private int dockColumns = 2;

    // 布局模式
    private ComplexSize layoutMode = ComplexSize.COMPLEX_L;
    private CellBase cellPreset = CellBase.BASE_9_CELLS;

    private LauncherSettings() {
    }

    public static LauncherSettings getInstance() {
        return instance;
    }

    /**
     * 加载配置
     * 布局固定为九宫格模式，并重置网格配置
     */
    public void loadSettings(Context context) {
        ContentResolver resolver = context.getContentResolver();

        int layoutSetting = 9;
        initialized = false;

        // 应用单元格布局模式
        switch (layoutSetting) {
            // layoutSetting is fixed at 9, so only this branch runs, and it resets the four grid
            // fields to their LauncherConfig defaults.
            case 9:
                cellPreset = CellBase.BASE_9_CELLS;
                this.cellsX = LauncherConfig.rowsT;
                this.cellsY = LauncherConfig.rowsS;
                this.pageMarginX = LauncherConfig.columnsX;
                this.pageMarginY = LauncherConfig.columnsW;
                break;
            case 16:
                cellPreset = CellBase.BASE_16_CELLS;
                this.cellsX = LauncherConfig.rowsT;
                this.cellsY = LauncherConfig.rowsS;
                this.pageMarginX = LauncherConfig.columnsX;
                this.pageMarginY = LauncherConfig.columnsW;
                break;
            // The ORIGINAL preset keeps whatever grid values were already set.
            case 0:
                cellPreset = CellBase.ORIGINAL;
                break;
        }
    }

    /**
     * 解析动作类型
     * 根据不同的模式确定用户交互应该执行的动作
     */
    public ActionType resolveAction(WidgetMode mode) {
        // A null mode makes the enum switch throw NullPointerException; any mode without a case
        // falls through to OPEN_APP.
        switch (mode) {
            case SIMPLE:
                return ActionType.OPEN_APP;
            case COMPLEX:
                // COMPLEX opens the app while the launcher is in preview and switches page
                // otherwise.
                return !com.melterio.product.app.LauncherConfig.isLauncherInPreview() ? ActionType.SWITCH_PAGE : ActionType.OPEN_APP;
            case EDIT:
                return ActionType.MULTI_SELECT;
            case AROUND:
                return ActionType.SWITCH_PAGE;
        }
        return ActionType.OPEN_APP;
    }

    // 配置访问方法
    public Side getScrollDirection() {
        return scrollDirection;
    }

    public int getCellsX() {
        return cellsX;
    }

    public int getCellsY() {
        return cellsY;
    }

    public int getPageMarginX() {
        return pageMarginX;
    }

    public int getPageMarginY() {
        return pageMarginY;
    }

    public int getWorkspaceColumns() {
        int cellsY = getCellsX();
        int cellsX = getCellsY();
        // Three columns only when the X count equals rowsS, the Y count equals rowsT and the mode
        // is COMPLEX_H; with the initial COMPLEX_L mode the result is 2. The field is overwritten
        // as a side effect of each call.
        if (cellsY == LauncherConfig.rowsS && cellsX == LauncherConfig.rowsT && layoutMode == ComplexSize.COMPLEX_H) {
            workspaceColumns = 3;
        } else {
            workspaceColumns = 2;
        }
        return workspaceColumns;
    }

    public int getDockColumns() {
        int cellsY = getCellsX();
        int cellsX = getCellsY();
        // Same rule and side effect as getWorkspaceColumns, applied to the dock field.
        if (cellsY == LauncherConfig.rowsS && cellsX == LauncherConfig.rowsT && layoutMode == ComplexSize.COMPLEX_H) {
            dockColumns = 3;
        } else {
            dockColumns = 2;
        }
        return dockColumns;
    }

    /**
     * 检查是否隐藏标签
     */
    public boolean isLabelHidden(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Only the exact string "true" hides labels; an unset value comes back as null and counts
        // as visible.
        return "true".equals(Settings.System.getString(resolver, "launcher_hide_lable"));
    }

    /**
     * 检查是否隐藏角标
     */
    public boolean isBadgeHidden(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Same exact-match rule for badges: anything other than "true", including an unset value,
        // keeps badges shown.
        return "true".equals(Settings.System.getString(resolver, "launcher_hide_badge"));
    }

    public CellBase getCellPreset() {
        return cellPreset;
    }

    public ComplexSize getLayoutMode() {
        return layoutMode;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
