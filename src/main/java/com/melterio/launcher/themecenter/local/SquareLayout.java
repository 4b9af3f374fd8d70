/*
 * RelativeLayout that takes its width from the parent's spec and sets its height to that width
 * divided by LocalThemeActivity.screenAspectRatio, so it keeps the screen's shape.
 */
package com.melterio.launcher.themecenter.local;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout
{

    public SquareLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public SquareLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SquareLayout(Context context)
    {
        super(context);
    }

    /**
     * E.g. width 360 with ratio 0.5625 gives height 640; both sizes go down as EXACTLY. The ratio
     * must be set by LocalThemeActivity.onCreate before measuring.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int h)
    {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, h));
        int w = getMeasuredWidth();
        h = getMeasuredHeight();

        // height follows the screen's aspect ratio
        h = (int) ((float) w / (float) LocalThemeActivity.screenAspectRatio);
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

}
