/*
 * Shows the system accelerometer-rotation setting as a control-center tile and flips it on tap.
 * onStart paints the tile from the current value. onActivate posts an AutoRotateToggleTask, which
 * writes the opposite value through writeRotationSetting and then calls toggleRotation to repaint.
 */
package com.melterio.launcher.ui.controlcenter;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.melterio.callback.XContext;

public class AutoRotateTile extends BaseTile {
    int readRotationSetting(Context context) {
        // Stays 0 when the setting does not exist, so a missing setting reads the same as a stored
        // 0.
        int state = 0;
        try {
            state = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException ex) {
            ex.printStackTrace();
        }
        return state;
    }

    void writeRotationSetting(ContentResolver contentResolver, int state) {
        Uri lightUri = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
        Settings.System.putInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, state);
        // Observers watching this setting's URI are told of the write only after putInt has stored
        // the value.
        contentResolver.notifyChange(lightUri, null);
    }

    public AutoRotateTile(XContext ctx, float width, float height) {
        super(ctx, width, height);
    }

    public void onStart() {
        toggleRotation();
    }

    public void onStop() {
    }

    public boolean onActivate() {
        // Returns true at once; the read, write and repaint happen later on the delayed task.
        this.postDelayed(new AutoRotateToggleTask(this), 200L);
        return true;
    }

    /**
     * Despite its name this only reads the setting and never writes it: a reading of 0 paints the
     * active look, and any other value paints the default look.
     */
    final void toggleRotation() {
        int rotationMode = readRotationSetting(hostContext);
        if (rotationMode == 0) {
            showActive();
        } else {
            showDefault();
        }
    }
}
