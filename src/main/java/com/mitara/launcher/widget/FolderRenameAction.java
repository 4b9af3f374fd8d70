/*
 * A scene action that applies a new folder title. It sets the title on the folder's info and saves
 * it through LauncherModel. It then starts a 0.2-second cubic ease-out tween on the name view
 * toward 1.0 and requests a redraw.
 */
package com.mitara.launcher.widget;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Cubic;
import com.melterio.input.adapter.ActionTask;
import com.melterio.launcher.data.LauncherModel;

class FolderRenameAction implements ActionTask {

    final String text;
    final FolderRenameListener owner;

    FolderRenameAction(FolderRenameListener listener, String s) {
        this.owner = listener;
        this.text = s;
    }

    @Override
    public boolean readyToRun() {
        // Reports ready right away; together with isLoop returning false, this marks the action as
        // one-shot.
        return true;
    }

    @Override
    public void processAction() {
        this.owner.owner.folder.folderInfo.setTitle(this.text);
        LauncherModel.updateItem(owner.context, owner.owner.folder.folderInfo);
        Tween.to(owner.owner.folder.nameView, 4, 0.2F)
            .target(1.0F)
            .ease(Cubic.OUT)
            .start(owner.owner.folder.getContext().getScene().getTweenManager());
        owner.owner.folder.context.requestRender();
    }

    @Override
    public boolean isLoop() {
        return false;
    }

}
