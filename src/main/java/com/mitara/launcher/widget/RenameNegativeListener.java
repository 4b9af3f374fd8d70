/*
 * Handles the rename dialog's negative button. onClick does nothing, so the page's title and
 * stored name stay unchanged.
 */
package com.mitara.launcher.widget;

import android.content.DialogInterface;

class RenameNegativeListener implements DialogInterface.OnClickListener {
    final PageWidget page;

    RenameNegativeListener(PageWidget pageWidget) {
        page = pageWidget;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
