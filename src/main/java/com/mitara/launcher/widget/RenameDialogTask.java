/*
 * Builds and shows the folder rename dialog on the Activity's UI thread, at the screen position
 * and width computed by Folder.showRenameDialog. The window is anchored top-left so attributes.x
 * and y are offsets from that corner. The edit field is filled with the folder title with the
 * cursor at its end, and the FolderRenameListener set as dismiss listener receives the field and
 * the activity.
 */
package com.mitara.launcher.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.Selection;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.melterio.launcher.ui.LauncherConfig;

class RenameDialogTask implements Runnable {
    final Folder folder;
    final int posX;
    final int posY;
    final int dialogWidth;

    RenameDialogTask(Folder folder, int posX, int posY, int dialogWidth) {
        this.folder = folder;
        this.posX = posX;
        this.posY = posY;
        this.dialogWidth = dialogWidth;
    }

    public void run() {
        Activity activity = this.folder.context.getActivity();
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent);
        Window window = dialog.getWindow();
        // requestFeature must come before setContentView; Android rejects it once content has been
        // set.
        window.requestFeature(1);
        // dialog layout holding the folder name field
        View layout = this.folder.context.getActivity().getLayoutInflater().inflate(2130903070, null);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        window.setWindowAnimations(2131558406);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // With LEFT | TOP gravity, x and y act as offsets from the left and top edges.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        attributes.x = this.posX;
        attributes.y = this.posY;
        // Width is the folder width passed in; height wraps the dialog content.
        attributes.width = this.dialogWidth;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // FLAG_LAYOUT_IN_SCREEN places the window relative to the whole screen, matching the
        // screen coordinates computed by the folder.
        attributes.flags = attributes.flags | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        window.setAttributes(attributes);
        EditText nameEdit = (EditText) layout.findViewById(2131492979);
        // Text size in pixels is twice LauncherConfig.textSize.
        nameEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, LauncherConfig.textSize * 2);
        nameEdit.setText(this.folder.folderInfo.title);
        CharSequence text = nameEdit.getText();
        // Setting the cursor needs a Spannable; the check guards the cast, and the selection
        // collapses to the end of the title so typing appends.
        if (text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            int length = text.length();
            Selection.setSelection(spannable, length);
        }
        dialog.setOnDismissListener(new FolderRenameListener(this, nameEdit, activity));
        // Asks for the soft keyboard to be shown when the dialog's window gets input focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
    }
}
