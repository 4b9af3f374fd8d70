/*
 * Percent slider that shows and sets screen brightness. A drag first switches the system to manual
 * mode. Each percent change is then turned into a level from 5 to 255 and posted as a
 * BrightnessApplyTask. Outside changes arrive through BrightnessObserver and refreshBrightness,
 * and updatePercent moves the slider to match. The observer is active between onStart and onStop.
 */
package com.melterio.launcher.ui.controlcenter;

import android.os.Handler;

import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.action.scroll.ScrollAction;
import com.melterio.render.Texture;
import com.melterio.util.analytics.Analytics;

public class BrightnessPanel extends AbstractPercentSlider {

    /**
     * Last known brightness mode. It is written here and by BrightnessObserver, and updatePercent
     * reads it to choose how to place the slider.
     */
    int brightnessMode;
    private BrightnessObserver observer;

    public BrightnessPanel(XContext ctx, float width, float height) {
        super(ctx, width, height);
        brightnessMode = android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
        this.observer = new BrightnessObserver(this, new Handler(ctx.getActivity().getMainLooper()));
        this.observer.register();
        // Replaces the manual default set above with the mode actually stored in the system
        // settings.
        brightnessMode = BrightnessHelper.getBrightnessMode(hostContext);
    }

    @Override
    public boolean onScrollBegin(ScrollAction scrollAction, Vector4 localCoord) {
        // Switches the system to manual mode before the drag is handled, so later refreshes take
        // the manual branch of updatePercent.
        disableAutoBrightness();
        return super.onScrollBegin(scrollAction, localCoord);
    }

    @Override
    public boolean onScrollEnd(ScrollAction scrollAction, Vector4 localCoord) {
        boolean result = super.onScrollEnd(scrollAction, localCoord);
        Analytics.onEventLabel(hostContext, "click_control_center", "SetBrightnessModel");
        return result;
    }

    @Override
    public void setOverlay(float percent, Texture w, Texture b) {
        super.setOverlay(percent, w, b);
        // Moves the overlay to x = 0.5 × (width − percent): width 400 and percent 100 give x =
        // 150, at depth 5.
        overlay.setPosition(new Vector4(0.5F*(getWidthLocal()-percent), 0f, 5f));
    }

    /**
     * The observer follows the settings only while the panel is started, so the mode is read
     * again on each start.
     */
    @Override
    public void onStart() {
        observer.register();
        brightnessMode = BrightnessHelper.getBrightnessMode(hostContext);
        updatePercent(true);
    }

    @Override
    public void onStop() {
        observer.unregister();
    }

    void refreshBrightness() {
        updatePercent(false);
    }

    private void updatePercent(boolean closed) {
        // In automatic mode the slider is parked at 50 and -1 is posted with persist false, so the
        // value goes to applyWindowBrightness.
        if (this.brightnessMode == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            animatePercent(50, false, closed);
            setBrightnessValue(-1, false);
        } else {
            // Maps the stored 0–255 level to a percent: a level of 128 gives 128/255 × 100 ≈ 50.2,
            // truncated to 50.
            animatePercent((int) ((((float) BrightnessHelper.getBrightness(hostContext)) / 255.0f) * 100f), false, closed);
        }

        getContext().requestRender();
    }

    private void disableAutoBrightness() {
        brightnessMode = android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
        BrightnessHelper.setBrightnessMode(hostContext, brightnessMode);
    }

    @Override
    public void onPercentChanged(int percent, boolean dragged) {
        // Maps percent to the 0–255 range with a floor of 5: 50 gives 127, 100 gives 255, and 1
        // gives 2, which is raised to 5.
        int value = (int) ((((float) percent) / 100f) * 255f);
        if (value <= 5) {
            value = 5;
        }
        setBrightnessValue(value, dragged);
    }

    private void setBrightnessValue(int value, boolean dragged) {
        Integer integer = value;
        // The value is applied on a posted task, not inline; dragged becomes the task's persist
        // flag.
        post(new BrightnessApplyTask(this, dragged, integer));
    }
}
