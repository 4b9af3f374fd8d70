/*
 * Theme UI controller that parses one XML file per launcher element into nine style objects and
 * updates their textures against an XContext. loadTheme keeps BaseUi's themeData and creates any
 * missing style object from the host package's theme. For each element key, it then parses either
 * the file named by the item's ElementInfo override or that element's default file from the host
 * theme. applyState then updates every style's textures, and getProvider hands out the icon style.
 */
package com.melterio.launcher.ui;

import com.melterio.callback.XContext;
import com.melterio.icon.ThemeBase;
import com.melterio.k.resource.ThemeResources;
import com.melterio.launcher.ui.views.FolderStyle;
import com.melterio.launcher.ui.views.FolderStyleAlt;
import com.melterio.launcher.ui.views.FolderStyleBase;
import com.melterio.launcher.ui.views.IconStyle;
import com.melterio.launcher.ui.views.IndicatorStyle;
import com.melterio.launcher.ui.views.PaddingParser;
import com.melterio.launcher.ui.views.PagedViewStyle;
import com.melterio.launcher.ui.views.SettingsDockStyle;
import com.melterio.launcher.ui.views.SmartDocStyle;
import com.melterio.util.FileUtils;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ThemeUiLoader extends BaseUi
{
    /**
     * Gap in pixels kept between a dragged item's title and the top of the dock.
     */
    public static final int DOCK_TITLE_MARGIN = 10;

    /**
     * Each is a ThemeResources that parses one XML file; all are null until the first loadTheme
     * creates them.
     */
    public IndicatorStyle workSpace;
    public SmartDocStyle smartDock;
    public PagedViewStyle pagedView;
    public IconStyle iconUi;
    public SettingsDockStyle menuDock;
    public FolderStyleAlt menuDockGridItem;
    public FolderStyleBase menuDockGrid;
    public FolderStyle folder;
    public PaddingParser xWidget;

    public ThemeUiLoader(ThemeManager manager)
    {
        super(manager);

    }

    @Override
    public void loadTheme(ThemeItem item)
    {
        super.loadTheme(item);
        // Defaults come from the host package's theme, while super.loadTheme stored the theme
        // package's theme in themeData.
        ThemeBase currentTheme = manager.getRepository().getTheme(item.getHostPackage());
        // Created only when null, so a second loadTheme parses again into the existing objects;
        // ThemeManager.detach drops them by dropping this loader.
        if (smartDock == null)
        {
            smartDock = new SmartDocStyle(currentTheme);
        }
        if (workSpace == null)
        {
            workSpace = new IndicatorStyle(currentTheme);
        }
        if (pagedView == null)
        {
            pagedView = new PagedViewStyle(currentTheme);
        }

        if (iconUi == null)
        {
            iconUi = new IconStyle(currentTheme);
        }
        if (menuDock == null)
        {
            menuDock = new SettingsDockStyle(currentTheme);
        }
        if (menuDockGridItem == null)
        {
            menuDockGridItem = new FolderStyleAlt(currentTheme);
        }
        if (menuDockGrid == null)
        {
            menuDockGrid = new FolderStyleBase(currentTheme);
        }
        if (folder == null)
        {
            folder = new FolderStyle(currentTheme);
        }
        if (xWidget == null)
        {
            xWidget = new PaddingParser(currentTheme);
        }

        // Each element is loaded on its own, e.g. an item whose only element is "IconUI" takes its
        // icon style from that override file and the other eight from the host theme's default
        // files.
        loadThemeFile(item, "SmartDock", smartDock, "smartdock.xml", currentTheme);
        loadThemeFile(item, "WorkSpace", workSpace, "workspaces.xml", currentTheme);
        loadThemeFile(item, "IconUI", iconUi, "icon.xml", currentTheme);
        loadThemeFile(item, "PagedView", pagedView, "pagedview.xml", currentTheme);
        loadThemeFile(item, "MenuDockUI", menuDock, "menudock.xml", currentTheme);
        loadThemeFile(item, "MenuDock-GridViewItemUI", menuDockGridItem, "menudock_grid_view_item.xml", currentTheme);
        loadThemeFile(item, "MenuDock-GridViewUI", menuDockGrid, "menudock_grid_view.xml", currentTheme);
        loadThemeFile(item, "FolderUI", folder, "folder.xml", currentTheme);
        loadThemeFile(item, "XWidgetUI", xWidget, "xwidget.xml", currentTheme);
    }

    @Override
    public void applyState(XContext c, boolean temp)
    {
        // Uses every style without a null check, so loadTheme must have run first;
        // ThemeSwitchAction calls this right after applyTheme.
        workSpace.updateTextures(c, temp);
        smartDock.updateTextures(c, temp);
        pagedView.updateTextures(c, temp);
        iconUi.updateTextures(c, temp);
        menuDock.updateTextures(c, temp);
        menuDockGrid.updateTextures(c, temp);
        menuDockGridItem.updateTextures(c, temp);
        folder.updateTextures(c, temp);
        xWidget.updateTextures(c, temp);

    }

    @Override
    public void release()
    {
        // The null checks let release run even before any loadTheme has created the styles.
        if (workSpace != null)
        {
            workSpace.release();
        }
        if (smartDock != null)
        {
            smartDock.release();
        }
        if (pagedView != null)
        {
            pagedView.release();
        }
        if (iconUi != null)
        {
            iconUi.release();
        }
        if (menuDock != null)
        {
            menuDock.release();
        }
        if (folder != null)
        {
            folder.release();
        }
        if (xWidget != null)
        {
            xWidget.release();
        }
    }

    @Override
    public ThemeResources getProvider(String key)
    {
        // key must be non-null; any key beginning with "IconUI", e.g. "IconUI-x", yields iconUi,
        // and every other key yields null as in BaseUi.
        if (key.startsWith("IconUI"))
        {
            return iconUi;
        }
        return null;
    }

    // uses the element's own theme file if given, else the default file of the current theme
    private void loadThemeFile(ThemeItem item, String elementKey, ThemeResources res, String elementFile, ThemeBase currentTheme)
    {
        boolean status = false;
        ElementInfo info = item.getElement(elementKey);
        if (info != null)
        {
            // The override's own theme serves as both the resource base and the file source.
            ThemeBase theme = manager.getRepository().getTheme(info.packageName);
            status = parseAndApply(theme, res, info.fileName, theme);

        }
        // Reached when there is no override or its file could not be opened; once a stream opens,
        // the override counts as applied whatever res.parse does.
        if (!status)
        {
            applyXml(currentTheme, res, elementFile);
        }
    }

    public boolean applyXml(ThemeBase themeData, ThemeResources res, String fileName)
    {
        return parseAndApply(themeData, res, fileName, themeData);
    }

    /**
     * res.parse receives base, while srcTheme supplies the file; the result is true as soon as a
     * parser exists.
     */
    public boolean parseAndApply(ThemeBase base, ThemeResources res, String fileName, ThemeBase srcTheme)
    {
        boolean flag = false;
        XmlPullParser parser = openParser(srcTheme, fileName);
        if (parser != null)
        {
            res.parse(base, parser);
            return true;
        }
        else
        {
            return flag;
        }
    }

    private XmlPullParser openParser(ThemeBase src, String fileName)
    {
        // A missing file gives a null stream and so a null parser, which parseAndApply reports as
        // false.
        InputStream stream = src.openThemeStream(fileName);
        if (stream != null)
        {
            XmlPullParser parser = FileUtils.newXmlParser(stream);
            return parser;

        }
        else
        {
            return null;
        }
    }

}
