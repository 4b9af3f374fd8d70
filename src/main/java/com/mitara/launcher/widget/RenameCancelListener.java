/*
 * Cancel listener for the rename dialog. onCancel does nothing, so the page's title and stored
 * name stay as they were.
 */
package com.mitara.launcher.widget;

import android.content.DialogInterface;

class RenameCancelListener implements DialogInterface.OnCancelListener {
    final PageWidget page;

    RenameCancelListener(PageWidget pageWidget) {
        page = pageWidget;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
