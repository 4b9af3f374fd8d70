/*
 * Shows one number of a square clock as a textured rectangle whose size comes from dimension
 * resources. setTime loads the texture for a number through the given IconStyle and swaps it into
 * the rectangle's material. It does nothing when the number has not changed.
 */
package com.mitara.launcher.widget.clock;

import com.mitara.launcher.R;
import com.melterio.callback.XContext;
import com.melterio.launcher.ui.views.IconStyle;
import com.melterio.render.Texture;
import com.melterio.util.MaterialHelper;
import com.melterio.view.Rectangle;

public class ClockTime extends Rectangle {
    private int currentNumber;
    private static final String TIME_CLOCK_PREFX = "weather_widget_square_num_";
    private IconStyle mUI;
    private float mClockTimeWidth;
    private float mClockTimeHeight;

    public ClockTime(XContext xContext, float x, float y, int with, int height,
            IconStyle clockUi) {
        super(xContext, x, y, with, height);
        this.mUI = clockUi;
        mClockTimeWidth = mXContext.getActivity().getResources().getDimension(R.dimen.framework_clock_square_width);
        mClockTimeHeight = mXContext.getActivity().getResources().getDimension(R.dimen.framework_clock_square_height);
        resize(mClockTimeWidth, mClockTimeHeight);
        // Starting at -1 means the first setTime call with any non-negative number always loads a
        // texture.
        currentNumber = -1;
    }

    public static void recyclTexture(XContext xContext) {
    }

    public void setTime(int time) {
        if (this.currentNumber != time) {
            this.currentNumber = time;
            // For time 7 the resource name becomes weather_widget_square_num_7.
            String filename = TIME_CLOCK_PREFX + time;
            Texture inTexture = mUI.loadTexture(mXContext,
                    filename, 0, 0);
            // The first load finds no material yet, so one is built with the alpha pixmap shader;
            // later loads only replace that material's DiffuseMap.
            if (getMaterial().get(0) == null) {
                MaterialHelper.applyTexture(this,
                        "shader/Light/alphapixmap.j3md",
                        "DiffuseMap", inTexture, null);
            } else {
                getMaterial().get(0).setTexture(inTexture,
                        "DiffuseMap");
            }
        }
    }

}
