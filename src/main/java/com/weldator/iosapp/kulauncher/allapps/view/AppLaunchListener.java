package com.weldator.iosapp.kulauncher.allapps.view;

import android.content.Intent;
import android.view.View;

/**
 * The interface implemented by listeners who handle clicks on the application
 * icon cells.
 */
public interface AppLaunchListener {
    /**
     * The callback method implemented by client to actually launch the 
     * selected activity.
     * @param view the selected icon
     * @param intent the intent to launch for the icon
     * @param id the id of the application 
     */
    void onItemLaunch(View view, Intent intent, int id);
}
