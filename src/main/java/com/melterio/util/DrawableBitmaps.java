/*
 * Renders Drawables into new ARGB_8888 bitmaps. drawScaled centres the drawable, scaled from its
 * intrinsic size, inside a bitmap of fixed size. drawToBitmap chooses a size from its arguments,
 * from the drawable's type or from its limits, then clamps that size and draws through one static
 * Canvas, locking on it. TextureHelper extends this class to reuse these methods and the shared
 * canvas.
 */
package com.melterio.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.melterio.product.app.BaseApplication;

public class DrawableBitmaps {
  private static int lastDensity = -1;
  public static void touch() {}
  protected static final Canvas scratchCanvas = new Canvas();
  public static Bitmap drawScaled(Drawable drawable, int width, int height, float scale) {
    Canvas existCanvas = new Canvas();
    int fixSizingWidth = drawable.getIntrinsicWidth();
    int fixSizingHeight = drawable.getIntrinsicHeight();
    drawable.setBounds(0, 0, fixSizingWidth, fixSizingHeight);
    Bitmap existBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    existCanvas.setBitmap(existBitmap);
    // Centring offset: width 100, intrinsic width 40 and scale 2 give (100 - 80) / 2 = 10 pixels
    // on each side.
    existCanvas.translate(((float) width - (float) fixSizingWidth * scale) / 2.0F, ((float) height - (float) fixSizingHeight * scale) / 2.0F);
    existCanvas.scale(scale, scale);
    drawable.draw(existCanvas);
    return existBitmap;
  }
  public static Bitmap drawToBitmap(Drawable drawable, int width, int height, int maxWidth, int maxHeight) {
    if(drawable == null){
      return null;
    }
    Bitmap result = null;
    int drawableWidth = width;
    int drawableHeight = height;
    // A size is derived only when both width and height are zero or below; if just one is, the
    // given values are kept, and the check further down then returns null.
    if (drawableWidth <= 0 && drawableHeight <= 0) {
      if (drawable instanceof BitmapDrawable) {
        Bitmap source = ((BitmapDrawable)drawable).getBitmap();

        // The factor is display density × 160 / bitmap density: a display density of 2.0 and a 160
        // dpi bitmap give 2, so a 50-pixel-wide bitmap is drawn 100 pixels wide.
        float density = BaseApplication.getInstance().getResources().getDisplayMetrics().density * 160.0F / source.getDensity();
        drawableWidth = (int) (source.getWidth() * density);
        drawableHeight = (int) (source.getHeight() * density);
      } else if (drawable instanceof NinePatchDrawable) {
        drawableWidth = ((NinePatchDrawable)drawable).getIntrinsicWidth();
        drawableHeight = ((NinePatchDrawable)drawable).getIntrinsicHeight();
      } else {
        drawableWidth = maxWidth;
        drawableHeight = maxHeight;
      }
    }

    // A limit of 0 means no clamping on that axis.
    if (maxWidth != 0 && drawableWidth > maxWidth) {
      drawableWidth = maxWidth;
    }

    if (maxHeight != 0 && drawableHeight > maxHeight) {
      drawableHeight = maxHeight;
    }

    // If either size is zero or below, no bitmap is made and null is returned.
    if (drawableWidth > 0 && drawableHeight > 0) {
      result = Bitmap.createBitmap(drawableWidth, drawableHeight, Bitmap.Config.ARGB_8888);
      if (drawable != null) {
        drawable.setBounds(0, 0, drawableWidth, drawableHeight);
        // scratchCanvas is static and shared, so the lock keeps two callers from drawing into each
        // other's bitmaps.
        synchronized(scratchCanvas) {
          scratchCanvas.setBitmap(result);
          scratchCanvas.clipRect(new Rect(0, 0, drawableWidth, drawableHeight));
          drawable.draw(scratchCanvas);
          // Detaching the bitmap leaves the shared canvas holding no reference to the returned
          // bitmap.
          scratchCanvas.setBitmap(null);
        }
      }
    }
    return result;
  }
  public static Bitmap drawToBitmap(Drawable drawable, int width, int height) {
    // Limits of 0 turn clamping off, so only the given size or the derived size is used.
    return drawToBitmap(drawable, width, height, 0, 0);
  }
}
