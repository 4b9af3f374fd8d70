/*
 * Applies a confirmed rename from the dialog's EditText to the page. It stores the text exactly as
 * typed, empty included, then refreshes the bar, saves the title and reports a page_rename event.
 */
package com.mitara.launcher.widget;

import android.content.DialogInterface;
import android.widget.EditText;

import com.melterio.util.Reaper;

class RenamePositiveListener implements DialogInterface.OnClickListener {
    final PageWidget page;

    final EditText text;

    RenamePositiveListener(PageWidget pageWidget, EditText editText) {
        page = pageWidget;
        text = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String str = text.getText().toString();
        page.title = str;
        // The COMPLEX refresh runs through the scene's action queue, and a render is requested so
        // the change gets drawn.
        PageRenameAction task = new PageRenameAction(this);
        page.mXContext.getScene().queueAction(task);
        page.mXContext.requestRender();
        page.saveTitle();

        Reaper.sendEvent(page.mXContext.getActivity(), "page_event", "page_rename");
    }
}
