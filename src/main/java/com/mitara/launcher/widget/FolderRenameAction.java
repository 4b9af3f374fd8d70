package com.mitara.launcher.widget;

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
        return true;
    }

    @Override
    public void processAction() {
        // Title is set on the model before persisting so updateItem writes the new name.
        this.owner.owner.folder.folderInfo.setTitle(this.text);
        LauncherModel.updateItem(owner.context, owner.owner.folder.folderInfo);
        a.a.i.a(owner.owner.folder.nameView, 4, 0.2F)
            .d(1.0F)
            .a(a.a.a.m.b)
            .a(owner.owner.folder.getContext().getController().getEventListener());
        owner.owner.folder.launcherContext.refresh();
    }

    @Override
    public boolean isLoop() {
        return false;
    }

}
