/*
 * Dismiss listener for the folder rename dialog. It reads the edited text, and when the title
 * should change it queues a FolderRenameAction on the folder's scene and requests a render, so the
 * update runs from the scene's action queue.
 */
package com.mitara.launcher.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.mitara.launcher.R;

class FolderRenameListener implements DialogInterface.OnDismissListener {

    final RenameDialogTask owner;
    final EditText editText;
    final Context context;

    FolderRenameListener(RenameDialogTask renameTask, EditText text, Context context) {
        this.owner = renameTask;
        this.editText = text;
        this.context = context;
    }

    @Override
    public void onDismiss(DialogInterface di) {
        String newName = editText.getEditableText().toString();
        boolean nameChanged = true;
        // An empty entry falls back to the default folder name and always counts as a change; a
        // name equal to the current title queues nothing.
        if (TextUtils.isEmpty(newName)) {
            newName = context.getResources().getString(R.string.default_new_folder_name);
        } else {
            if (newName.equals(owner.folder.folderInfo.title)) {
                nameChanged = false;
            }
        }
        if (nameChanged) {
            FolderRenameAction action = new FolderRenameAction(this, newName);
            owner.folder.context.getScene().queueAction(action);
            owner.folder.context.requestRender();
        }
    }

}
