/*
 * A FrameLayout that keeps the NagtiveScreen child added to it and relays goBackScreen to that
 * screen's goBack, which in turn reaches the screen's web view.
 */
package com.melterio.launcher.content;

import android.view.View;
import android.widget.FrameLayout;

public class NagtiveScreenContainer extends FrameLayout{
    private NagtiveScreen screen;

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof NagtiveScreen) {
            screen = (NagtiveScreen) child;
        }
    }

    /**
     * A NagtiveScreen child must have been added first; until then screen is null.
     */
    public void goBackScreen() {
        screen.goBack();
    }

    protected NagtiveScreenContainer() {
        super(null);
    }
}
