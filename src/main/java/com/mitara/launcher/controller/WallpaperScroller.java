/*
 * Turns the launcher's page scroll position into a horizontal wallpaper offset. setScrollPosition
 * maps the page and progress to a value from 0 to 1 and hands it to an OffsetAnimator as the
 * target. updateWallpaperOffsets steps the animator and sends the current offsets either to the
 * launcher's own wallpaper or to WallpaperManager. The mapping depends on setPageCount, since it
 * divides by the page count minus one, and updateDimensions sets pageWidth.
 */
package com.mitara.launcher.controller;

import android.app.WallpaperManager;
import android.content.Context;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.melterio.launcher.launcher.Launcher;

public class WallpaperScroller {

    private OffsetAnimator animator = null;
    private Launcher mLauncher = null;
    private WallpaperManager mWallpaperManager = null;
    /**
     * Stays -1 until setPageCount is called.
     */
    private int pageCount = -1;
    int pageWidth;
    int wallpaperWidth;
    float targetOffsetX = 0.0F;
    float targetOffsetY = 0.0F;
    boolean needsReset = false;
    private IBinder windowToken;
    private float pageScale = 1.0F;
    protected float scale = 1.0F;

    public WallpaperScroller(Launcher launcher) {
        animator = new OffsetAnimator(this);
        mLauncher = launcher;
        mWallpaperManager = WallpaperManager.getInstance(launcher);
    }

    public void updateDimensions() {
        DisplayMetrics metrics = mLauncher.getResources().getDisplayMetrics();
        int height = metrics.heightPixels;
        // Both widths are based on the longer screen side, so they are the same in portrait and
        // landscape.
        int length = Math.max(metrics.widthPixels, height);
        int length2 = Math.min(metrics.widthPixels, height);
        // Example: at 1920x1080 the ratio is 1.7778 * 0.30769 + 1.00769 = 1.5547, so pageWidth is
        // 2985 and wallpaperWidth is 1920 * 1.1 = 2112.
        pageWidth = (int) (((float) length) * computeRatio(length, length2));
        wallpaperWidth = (int) (((float) length) * computeFactor(length, length2));
        ((WindowManager) mLauncher.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
    }

    public void setScrollPosition(int screenIndex, float pageProgress) {
        float position = computeOffset(screenIndex, pageProgress);
        // Only the target changes here; the current offset then moves toward it by one animator
        // step on each call.
        animator.setTargetX(position);
        updateWallpaperOffsets();
    }

    public void setPageCount(int count) {
        pageCount = count;
    }

    // The next offset update jumps straight to the target instead of easing to it.
    public void reset() {
        needsReset = true;
    }

    // Steps the animator and hands the offsets either to the launcher or to the system wallpaper.
    protected void updateWallpaperOffsets() {
        boolean changed;
        if (needsReset) {
            changed = true;
            animator.snapToTarget();
            // Clearing the flag limits the jump to a single update; later calls ease again.
            needsReset = false;
        } else {
            changed = animator.animate();
        }
        if (changed) {
            if (mLauncher.isInternalWallpaper()) {
                mLauncher.setInternalWallpaperOffsets(animator.getCurrentX(), animator.getCurrentY());
            } else if (windowToken != null) {
                mWallpaperManager.setWallpaperOffsets(windowToken, animator.getCurrentX(), animator.getCurrentY());
            }
        }
    }

    public void setWindowToken(IBinder token) {
        windowToken = token;
    }

    // Maps the scroll position to a horizontal wallpaper offset between 0 and 1.
    private float computeOffset(int screenIndex, float pageProgress) {
        int pageWidth = this.pageWidth;
        // Offset steps are one page apart, e.g. 5 pages give steps of 0.25.
        mWallpaperManager.setWallpaperOffsetSteps(1.0F / (float) (pageCount - 1), 1.0F);
        // scale is restored before the method returns, so the call leaves it unchanged.
        float previousScale = scale;
        scale = 1.0F;
        int pageLimit = getMaxPage();
        float progress = (float) screenIndex - pageProgress;
        // Progress is clamped to 0..pageCount - 1 and then scaled by pageScale.
        float translation = Math.max(0.0F, progress > (float) (pageCount - 1) ? (float) (pageCount - 1) : progress) * pageScale;
        scale = previousScale;
        float offset = 0.0F;
        // With a single page the limit is 0 and the offset stays 0.
        if (pageLimit != 0) {
            offset = translation / pageLimit;
        }
        // The local copy equals the field, so the centering term is 0 and the result is
        // translation / pageLimit clamped to 0..1; e.g. 5 pages, screenIndex 2 and pageProgress
        // 0.5 give progress 1.5 and an offset of 1.5 / 4 = 0.375.
        return Math.max(0.0F, Math.min((((float) pageWidth) * offset + ((float) (this.pageWidth - pageWidth) / 2.0F)) / ((float) this.pageWidth), 1.0F));
    }

    private int getMaxPage() {
        return pageCount - 1;
    }

    private float computeRatio(int width, int height) {
        return ((float) width / (float) height) * 0.30769226F + 1.0076923F;
    }

    private float computeFactor(int width, int height) {
        return 1.1F;
    }
}
