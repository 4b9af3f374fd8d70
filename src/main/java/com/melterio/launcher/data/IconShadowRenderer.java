/*
 * Builds launcher icon bitmaps with soft drop shadows. createShadowedBitmap copies an icon into a
 * bitmap with a margin on every side and has drawShadow replace it with blurred silhouette layers.
 * The two badge builders stack one such layer per configured shadow pair on a square bitmap and
 * then draw the icon itself on top. Sizes and shadow pairs come from static configuration, or from
 * resources when that configuration has not been filled.
 */
package com.melterio.launcher.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import com.melterio.launcher.R;
import com.melterio.launcher.ui.LauncherConfig;

public class IconShadowRenderer {
    public static final int DEFAULT_SHADOW_STYLE = 1;
    public static final int SHADOW_MARGIN = 18;

    private final Paint fillPaint = new Paint();
    private final Paint blurPaint = new Paint();
    private final Paint clearPaint = new Paint();
    private final Paint alphaPaint = new Paint();
    private int[] offset = new int[2];

    IconShadowRenderer() {
        fillPaint.setFilterBitmap(true);
        fillPaint.setAntiAlias(true);
        blurPaint.setFilterBitmap(true);
        blurPaint.setAntiAlias(true);
        // DST_OUT erases the destination wherever the drawn source is opaque, which is how
        // clearPaint cuts shapes and margin strips out.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        clearPaint.setFilterBitmap(true);
        clearPaint.setAntiAlias(true);
    }

    /**
     * Renders shadow on a passed bitmap applying specified parameters.
     * 
     * @param paramBitmap
     *            A bitmap object to render shadow around. Note that this bitmap
     *            should have some margin within all sides to leave a space to
     *            render shadow, which presents outside the midmap's original
     *            bitmap.
     * @param canvas
     *            A Canvas instance to render shadow on specified bitmap.
     * @param ambientOcculusion
     *            Base of the blur radius.
     */
    void drawShadow(Bitmap paramBitmap, Canvas canvas, int shadowSize, int shadowColor, float ambientOcculusion) {
        // Extract icon's silhouette into an alpha bitmap.
        int[] outoutSize = offset;
        Bitmap bitmap = paramBitmap.extractAlpha(alphaPaint, outoutSize);
        // The blur radius is 1.5 times the passed value, e.g. a shadow size of 4 gives a 6-pixel
        // radius.
        BlurMaskFilter maskFilter = new BlurMaskFilter(1.5f * ambientOcculusion, BlurMaskFilter.Blur.NORMAL);
        blurPaint.setMaskFilter(maskFilter);
        int blurredOffset[] = new int[2];
        // extractAlpha fills the array with where the result's top-left corner sits relative to
        // the source; with a blur mask the result grows and the offsets go negative, so drawing at
        // those offsets keeps each layer aligned with the icon.
        Bitmap blurredBitmap = bitmap.extractAlpha(blurPaint, blurredOffset);
        int outlinedOffset[] = new int[2];
        Bitmap outlinedBitmap = bitmap.extractAlpha(blurPaint, outlinedOffset);

        // Removes the solid core, which isn't visible anyway.
        canvas.setBitmap(bitmap);
        canvas.drawColor(0xFF000000, PorterDuff.Mode.CLEAR);

        // Extract the outer blur of the silhouette.
        blurPaint.setMaskFilter(new BlurMaskFilter(1.5f * ambientOcculusion, BlurMaskFilter.Blur.OUTER));
        outoutSize = new int[2];
        Bitmap blurredShadow = bitmap.extractAlpha(blurPaint, outoutSize);
        canvas.setBitmap(blurredShadow);
        // Cut the silhouette out of the outer blur.
        canvas.drawBitmap(bitmap, -outoutSize[0], -outoutSize[1], clearPaint);
        // Clear the left and top margins.
        canvas.drawRect(0, 0, -outoutSize[0], blurredShadow.getHeight(), clearPaint);
        canvas.drawRect(0, 0, blurredShadow.getWidth(), -outoutSize[1], clearPaint);

        canvas.setBitmap(paramBitmap);
        // The source bitmap is wiped before compositing, so afterwards it holds only the shadow
        // layers and no longer the icon.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        fillPaint.setColor(shadowSize);
        canvas.drawBitmap(blurredShadow, outoutSize[0], outoutSize[1], fillPaint);
        canvas.drawBitmap(blurredBitmap, blurredOffset[0], blurredOffset[1], fillPaint);
        fillPaint.setColor(shadowColor);
        canvas.drawBitmap(outlinedBitmap, outlinedOffset[0], outlinedOffset[1], fillPaint);
        // The canvas is detached before the four intermediate bitmaps, all created in this method,
        // are recycled.
        canvas.setBitmap(null);
        outlinedBitmap.recycle();
        blurredBitmap.recycle();
        blurredShadow.recycle();
        bitmap.recycle();
    }
    
    /**
     * Values come from the data-package LauncherConfig; r at or below zero means it has not been
     * filled, so the size, r and shadow pairs are read from resources, pairing each shadow_colors
     * entry with the shadow_alphas entry at the same index, which requires shadow_alphas to be at
     * least as long.
     */
    public static Bitmap createBadgedIcon(Context context, Bitmap icon) {
        float r = com.melterio.launcher.data.LauncherConfig.maxColumns;
        int width = LauncherConfig.iconSizeWithShadow;
        int shadows[][] = com.melterio.launcher.data.LauncherConfig.cellSpans;
        if (r <= 0) {
            Resources res = context.getResources();
            r = res.getInteger(R.integer.resize_offset);
            width = res.getInteger(R.integer.icon_size);
            int shadow[] = res.getIntArray(R.array.shadow_colors);
            int alpha[] = res.getIntArray(R.array.shadow_alphas);
            shadows = new int[shadow.length][2];
            for (int j = 0; j < shadow.length; j++) {
                shadows[j] = new int[2];
                shadows[j][0] = shadow[j];
                shadows[j][1] = alpha[j];
            }
        }
        // The icon_mask drawable is stretched over the whole square as the badge background.
        Drawable bg = context.getResources().getDrawable(R.drawable.icon_mask);
        Bitmap b = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        p.setAntiAlias(true);
        Canvas c = new Canvas(b);
        bg.setBounds(0, 0, width, width);
        bg.draw(c);

        // Example: a width of 96 and an r of 72 give an offset of 12 and an adjustY of 9.6, so the
        // icon lands at (12, 9.6), centered horizontally and lifted above center.
        float smallIconOffset = (width - r) / 2.0f;
        float adjustY = 0.8f * smallIconOffset;
        for (int j = 0; j < shadows.length; j++) {
            int shadow[] = shadows[j];
            Canvas shadowCanvas = new Canvas();
            // Each pair's first value is passed as the shadow size and its second as the color;
            // the layer is centered horizontally and dropped by the rounded square root of the
            // first value, e.g. a size of 4 places a 72-pixel icon's 80-pixel layer at (8, 11.6),
            // so the layer's icon area sits 6 pixels below the icon.
            Bitmap shadowedIcon = createShadowedBitmap(icon, shadowCanvas, shadow[0], shadow[1]);
            int left = (width - shadowedIcon.getWidth()) / 2;
            c.drawBitmap(shadowedIcon, left, Math.round(Math.sqrt(shadow[0])) + adjustY, p);
            shadowedIcon.recycle();
        }

        // The icon is drawn last so that it covers the layers, and is then recycled, so callers
        // must not use the passed bitmap afterwards.
        c.drawBitmap(icon, smallIconOffset, adjustY, p);
        icon.recycle();

        return b;
    }

    /**
     * Uses the same layout as createBadgedIcon but on a transparent square without the mask
     * background, falling back to resize_icon_size and the hotseat shadow pairs.
     */
    public static Bitmap createPlainBadgedIcon(Context context, Bitmap icon) {
        float r = LauncherConfig.iconSizeNoBg;
        int width = com.melterio.launcher.data.LauncherConfig.maxRows;
        int shadows[][] = com.melterio.launcher.data.LauncherConfig.hotseatSpans;
        if (r <= 0) { // Have not been initialized.
            Resources res = context.getResources();
            r = res.getInteger(R.integer.resize_icon_size);
            width = res.getInteger(R.integer.icon_size);
            int shadow[] = res.getIntArray(R.array.hotseat_shadow_colors);
            int alpha[] = res.getIntArray(R.array.shadow_alphas);
            shadows = new int[shadow.length][2];
            for (int j = 0; j < shadow.length; j++) {
                shadows[j] = new int[2];
                shadows[j][0] = shadow[j];
                shadows[j][1] = alpha[j];
            }
        }
        Bitmap b = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        p.setAntiAlias(true);
        Canvas c = new Canvas(b);

        float smallIconOffset = (width - r) / 2.0f;
        float adjustY = 0.8f * smallIconOffset;
        for (int j = 0; j < shadows.length; j++) {
            int shadow[] = shadows[j];
            Canvas shadowCanvas = new Canvas();
            Bitmap shadowedIcon = createShadowedBitmap(icon, shadowCanvas, shadow[0], shadow[1]);
            int left = (width - shadowedIcon.getWidth()) / 2;
            c.drawBitmap(shadowedIcon, left, Math.round(Math.sqrt(shadow[0])) + adjustY, p);
            shadowedIcon.recycle();
        }

        c.drawBitmap(icon, smallIconOffset, adjustY, p);
        icon.recycle();
        return b;
    }

    /**
     * The destination is the icon plus a margin of round(shadowSize) on every side, e.g. a
     * 72-pixel icon with size 4 gives an 80x80 bitmap with the icon at (4, 4); a new renderer is
     * created per call, and the passed canvas is left detached on return.
     */
    public static Bitmap createShadowedBitmap(Bitmap byebyeIcon, Canvas background, float shadowSize, int shadowColor) {
        IconShadowRenderer shadowRender = new IconShadowRenderer();
        int dstWidth = byebyeIcon.getWidth() + Math.round(shadowSize) * 2;
        int dstHeight = byebyeIcon.getHeight() + Math.round(shadowSize) * 2;
        Bitmap dstBitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        background.setBitmap(dstBitmap);
        Paint p = new Paint();
        background.drawBitmap(byebyeIcon, Math.round(shadowSize), Math.round(shadowSize), p);
        shadowRender.drawShadow(dstBitmap, background, shadowColor, shadowColor, shadowSize);
        background.setBitmap(null);
        return dstBitmap;
    }
}
