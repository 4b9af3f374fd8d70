/*
 * Handler on the creating thread's looper that ignores every message; LocalThemeActivity uses it
 * only to post delayed runnables.
 */
package com.melterio.launcher.themecenter.local;

import android.os.Handler;
import android.os.Message;

class ThemeHandler extends Handler
{
    final LocalThemeActivity activity;

    ThemeHandler(LocalThemeActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {

        switch (msg.what)
        {
        default:
            break;
        }
    }
    
    
}
