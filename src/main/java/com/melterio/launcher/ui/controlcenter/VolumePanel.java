/*
 * Percent slider for the music-stream volume. While the panel is started, a receiver for
 * volume-change broadcasts is registered. On start and on each refresh, the stream's maximum and
 * current volume are read again, and the slider is animated only if either value changed. Only
 * drag-driven changes set the volume, by posting a VolumeRunnable with the level worked out from
 * the percent.
 */
package com.melterio.launcher.ui.controlcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.melterio.callback.XContext;
import com.melterio.render.Texture;
import com.melterio.util.analytics.Analytics;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.action.scroll.ScrollAction;

public class VolumePanel extends AbstractPercentSlider {

    /**
     * The volumes start at 15 and 0 and are replaced by volumeChanged, so the first check reports
     * a change unless the device returns exactly these values.
     */
    private int maxVolume;
    private int currentVolume;
    /**
     * True from scroll begin until scroll end; package-visible.
     */
    boolean dragging;
    private BroadcastReceiver volumeReceiver;
    AudioManager audioManager;

    public VolumePanel(XContext ctx, float width, float height) {
        super(ctx, width, height);
        maxVolume = 15;
        currentVolume = 0;
        dragging = false;
        // Only built here; it is registered in onStart and removed in onStop.
        volumeReceiver = new ActionReceiver(this);
        audioManager = (AudioManager)hostContext.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public boolean onScrollBegin(ScrollAction scrollAction, Vector4 localCoord) {
        dragging = true;
        return super.onScrollBegin(scrollAction, localCoord);
    }

    @Override
    public boolean onScrollEnd(ScrollAction scrollAction, Vector4 localCoord) {
        dragging = false;
        boolean result = super.onScrollEnd(scrollAction, localCoord);
        Analytics.onEventLabel(hostContext, "click_control_center", "SetVolumeModel");
        return result;
    }

    @Override
    public void setOverlay(float percent, Texture w, Texture b) {
        super.setOverlay(percent, w, b);
        overlay.setPosition(new Vector4(0.5F*(getWidthLocal()-percent), 0f, 5f));
    }

    @Override
    public void onStart() {
        registerReceiver();
        // The start passes true and refreshVolume passes false; the value goes to animatePercent
        // as its third argument.
        onVisibilityChanged(true);
    }

    @Override
    public void onStop() {
        unregisterReceiver();
    }

    void refreshVolume() {
        onVisibilityChanged(false);
    }

    private void onVisibilityChanged(boolean close) {
        if(volumeChanged()) {
            // A current volume of 7 out of 15 gives 7/15 × 100 ≈ 46.7, truncated to 46.
            animatePercent((int)((1.0F*currentVolume/maxVolume)*100F), false, close);
            getContext().requestRender();
        }
    }



    private void registerReceiver() {
        try {
            IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
            hostContext.registerReceiver(volumeReceiver, filter);
        } catch (Exception ignored) {
            ;
        }

    }

    private void unregisterReceiver() {
        try {
            hostContext.unregisterReceiver(volumeReceiver);
        } catch (Exception ignored) {
            // Android throws when unregistering a receiver that is not registered; that case is
            // ignored here.
            ;
        }

    }

    // Caches the music stream's max and current volume; true when either changed
    private boolean volumeChanged() {
        int maxV = audioManager.getStreamMaxVolume(3);
        int currentV = audioManager.getStreamVolume(3);
        if(maxVolume!=maxV || currentVolume!=currentV) {
            maxVolume = maxV;
            currentVolume = currentV;
            return true;
        }
        return false;
    }

    @Override
    public void onPercentChanged(int percent, boolean dragged) {
        if (dragged) {
            // Truncates to a level: 50 percent of 15 is 7.5, giving 7; 100 percent gives 15.
            setVolumeLevel((int) ((((float) percent) / 100f) * maxVolume));
        }
    }

    private void setVolumeLevel(int value) {
        // The level is applied on a posted task, not inline.
        post(new VolumeRunnable(this, value));
    }
}
