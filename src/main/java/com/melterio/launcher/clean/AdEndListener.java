package com.melterio.launcher.clean;

import a.a.a_2;
import a.a.m;

import android.util.Log;

/**
 * Callback that only logs that the ad view has ended; type and evt are not used.
 */
class AdEndListener implements m {
    final CleanContentView contentView;

    AdEndListener(CleanContentView cleanContentView) {
        contentView = cleanContentView;
    }

    @Override
    public void a(int type, a_2<?> evt) {
        Log.d("CleanContentView", "show adView end");
    }
}
