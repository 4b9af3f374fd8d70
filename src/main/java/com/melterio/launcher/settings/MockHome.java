package com.melterio.launcher.settings;

import android.app.Activity;
import android.os.Bundle;

public class MockHome extends Activity {

    /**
     * Placeholder home activity; closes itself right away.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Finishing here means this activity never shows any UI, even when the system resolves it
        // as the home screen.
        finish();
    }
}
