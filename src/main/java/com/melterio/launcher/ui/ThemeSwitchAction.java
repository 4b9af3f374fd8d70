/*
 * Action that ThemeManager.attach queues on the workspace scene; it reports itself always ready
 * and not looping. When run, it switches to the intent's theme_package, applies it and pushes the
 * new styles into the workspace. It then notifies the launcher and clears the manager's stored
 * intent, workspace and launcher.
 */
package com.melterio.launcher.ui;

import com.melterio.icon.ThemeBase;
import com.melterio.input.adapter.ActionTask;

class ThemeSwitchAction implements ActionTask
{

    final ThemeManager manager;

    ThemeSwitchAction(ThemeManager manager)
    {
        this.manager = manager;
    }

    @Override
    public boolean readyToRun()
    {

        return true;
    }

    @Override
    public boolean isLoop()
    {

        return false;
    }

    @Override
    public void processAction()
    {
        if (manager.intent != null)
        {
            String theme = manager.intent.getStringExtra("theme_package");
            ThemeBase base = manager.getRepository().setTheme(theme);
            manager.getRepository().getCurrentTheme().applyWallpaper(manager.context);
            ThemeItem item = new ThemeItem(manager.context.getPackageName(), theme);
            base.registerViews(item, theme, manager.context.getPackageName());
            manager.applyTheme(item);
            // Must follow applyTheme, because the ThemeUiLoader styles that applyState updates are
            // created in its loadTheme.
            manager.getUiController().applyState(manager.workspace, false);
            manager.launcher.getUiHandler().sendEmptyMessage(790);
            manager.workspace.getScene().renderTarget.refresh();
            manager.workspace.requestRender();
            manager.workspace.requestRender();
            manager.launcher.onThemeSwitched();
            // Clearing these makes the intent check above false, so running the action again does
            // nothing until attach sets them.
            manager.launcher = null;
            manager.workspace = null;
            manager.intent = null;
        }

    }

}
