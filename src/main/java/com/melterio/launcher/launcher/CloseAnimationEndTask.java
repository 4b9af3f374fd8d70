/*
 * Runs when a preview panel's close animation finishes. It removes the fog rectangle and the
 * folder overlay from the launcher container, detaches and destroys the panel, clears the
 * animating flag and then notifies the launcher.
 */
package com.melterio.launcher.launcher;

import com.mitara.launcher.ListDumper;
import com.mitara.launcher.widget.Folder;
import com.mitara.launcher.widget.PreviewPanel;

class CloseAnimationEndTask implements Runnable {
    final Launcher launcher;
    final PreviewPanel view;
    final Folder overlay;

    CloseAnimationEndTask(Launcher launcher, PreviewPanel view, Folder overlay) {
        this.launcher = launcher;
        this.view = view;
        this.overlay = overlay;
    }

    @Override
    public void run() {
        ListDumper.logMessage("Close anim finished.");
        launcher.container.removeChild(launcher.fogRect);
        view.detachContent();
        view.destroy();
        launcher.container.removeChild(overlay);
        // The flag is cleared before onCloseAnimationEnd, so the callback already sees the close
        // as finished.
        launcher.animatingClose = false;
        launcher.onCloseAnimationEnd();
    }
}
