/*
 * Static helpers for a launcher: drawing and badging icon bitmaps, turning bitmaps into PNG or
 * cache bytes, drawing label and message-count bubbles, package and foreground queries,
 * dock-versus-panel hit testing, and point and alpha helpers for view nodes. The icon builders
 * draw a drawable or bitmap and pass it to IconShadowRenderer for badging. The byte helpers
 * recycle the bitmap they convert, so a caller must not touch it afterwards. createBadge records
 * each badge's size in the shared badgeSizes map.
 */
package com.mitara.launcher;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.mitara.launcher.widget.ContainerType;
import com.mitara.launcher.widget.CellBase;
import com.mitara.launcher.widget.WidgetMode;
import com.melterio.graphics.Vector4;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.data.IconShadowRenderer;
import com.melterio.launcher.data.LauncherSettings;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.ui.LauncherConfig;
import com.melterio.launcher.ui.ThemeManager;
import com.melterio.launcher.ui.ThemeUiLoader;
import com.melterio.launcher.ui.views.IconStyle;
import com.melterio.product.app.BaseApplication;
import com.melterio.util.CacheFileUtil;
import com.melterio.util.Utils;
import com.melterio.view.ContainerView;
import com.melterio.view.ViewNode;

import java.io.ByteArrayOutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LauncherUtils {

    /**
     * Maps a message count to the {width, height} of the badge createBadge last drew for it; a
     * later badge for the same count replaces the entry.
     */
    public static HashMap<Integer, int[]> badgeSizes = new HashMap<Integer, int[]>();

    /**
     * Asks the package manager for MAIN/LAUNCHER activities restricted to pkg (a null pkg means no
     * package filter). A null result becomes an empty list, so callers can iterate without a null
     * check.
     */
    public static List<ResolveInfo> queryLauncherActivities(Context context, String pkg) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setPackage(pkg);
        List<ResolveInfo> act = packageManager.queryIntentActivities(mainIntent, 0);
        if (act == null)
            act = new ArrayList<ResolveInfo>();
        return act;
    }

    /**
     * Draws and badges the icon through createIconBitmap, then wraps it so the bitmap may be
     * reclaimed under memory pressure; callers must check get() for null before use.
     */
    public static SoftReference<Bitmap> createSoftIconBitmap(Context context, Drawable image) {
        Bitmap bitmap = createIconBitmap(context, image);
        SoftReference<Bitmap> result = new SoftReference<Bitmap>(bitmap);
        return result;
    }

    /**
     * The icon is drawn once at the configured width. If Utils.checkRectangle flags the result, it
     * is redrawn at LauncherConfig.iconSizeNoBg and given the plain badge, otherwise the normal
     * badge.
     */
    public static Bitmap createIconBitmap(Context context, Drawable image) {
        Bitmap bitmap = null;
        // The side length comes from maxColumns; when that is zero or negative, the
        // config_iconMaxWidth resource is used instead.
        int iconMaxWidth = com.melterio.launcher.data.LauncherConfig.maxColumns;
        if (iconMaxWidth <= 0)
            iconMaxWidth = context.getResources().getInteger(R.integer.config_iconMaxWidth);

        bitmap = Bitmap.createBitmap(iconMaxWidth, iconMaxWidth, Bitmap.Config.ARGB_8888);

        Canvas tempCanvas = new Canvas(bitmap);
        image.setBounds(0, 0, iconMaxWidth, iconMaxWidth);
        image.draw(tempCanvas);
        // The first draw exists only so checkRectangle can inspect the rendered pixels. In the
        // flagged case the canvas is pointed at the new bitmap and the drawable is given new
        // bounds, because both still refer to the old bitmap and size.
        if (Utils.checkRectangle(bitmap)) {
            bitmap.recycle();
            iconMaxWidth = LauncherConfig.iconSizeNoBg;
            bitmap = Bitmap.createBitmap(iconMaxWidth, iconMaxWidth,
                    Bitmap.Config.ARGB_8888);
            tempCanvas.setBitmap(bitmap);
            image.setBounds(0, 0, iconMaxWidth, iconMaxWidth);
            image.draw(tempCanvas);
            bitmap = IconShadowRenderer.createPlainBadgedIcon(context, bitmap);
        } else {
            bitmap = IconShadowRenderer.createBadgedIcon(context, bitmap);
        }
        return bitmap;
    }

    public static Bitmap createIconBitmapFromBitmap(Context context, Bitmap image) {
        int w = com.melterio.launcher.data.LauncherConfig.maxColumns;
        if (w <= 0)
            w = context.getResources().getInteger(R.integer.config_iconMaxWidth);

        if (Utils.checkRectangle(image)) {
            // Both branches badge a copy instead of passing the input directly, as the badging
            // recycles its input.
            image = image.copy(Bitmap.Config.ARGB_8888, false);
            image = IconShadowRenderer.createPlainBadgedIcon(context, image);
        } else {
            image = image.copy(Bitmap.Config.ARGB_8888, false);
            image = IconShadowRenderer.createBadgedIcon(context, image);
        }
        return image;
    }

    /**
     * Compresses through compressBitmap, which recycles the bitmap, then clears the reference so
     * later get() calls return null. A null or already-cleared reference yields null.
     */
    public static byte[] softBitmapToBytes(
            SoftReference<Bitmap> bitmap, String cacheDir, String cacheKey) {
        if ((bitmap == null) || (bitmap.get() == null)) {
            return null;
        }
        byte[] bytes = compressBitmap(bitmap.get(), cacheDir, cacheKey);
        bitmap.clear();
        return bytes;
    }

    /**
     * Encodes straight to an in-memory PNG at quality 100, then recycles the bitmap. A null or
     * cleared reference yields null.
     */
    public static byte[] recycledBitmapToBytes(
            SoftReference<Bitmap> bitmap, String cacheDir, String cacheKey) {
        if ((bitmap == null) || (bitmap.get() == null)) {
            return null;
        }
        Bitmap b = bitmap.get();
        if (b == null) {
            return null;
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] byteArray = baos.toByteArray();
            b.recycle();
            return byteArray;
        }
    }

    /**
     * First asks CacheFileUtil to save the bitmap under cacheDir and cacheKey. If that returns
     * null, or cacheFileExists rejects the returned bytes, the bitmap's own PNG encoding is
     * returned instead. The bitmap is recycled on every non-null path, so the caller gives up
     * ownership.
     */
    public static byte[] compressBitmap(
            Bitmap bitmap, String cacheDir, String cacheKey) {
        if (bitmap == null) {
            return null;
        }
        byte[] content = CacheFileUtil.saveCacheEntry(
                BaseApplication.getInstance(), bitmap, cacheDir, cacheKey);
        if (content == null || !CacheFileUtil.cacheFileExists(content)) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] byteArray = baos.toByteArray();
            content = byteArray;
        }
        bitmap.recycle();
        return content;
    }

    /**
     * Apps matched by isDefaultApp count as system apps without a package lookup. Otherwise the
     * result is the FLAG_SYSTEM bit of the installed package, and false when the package is not
     * installed.
     */
    public static boolean isSystemApp(Context context, AppInfo app) {
        boolean result = true;
        if (!isDefaultApp(app)) {
            PackageManager pm = context.getPackageManager();
            try {
                ApplicationInfo flags = pm.getApplicationInfo(app.packageName, 0);
                result = (flags.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        return result;
    }

    /**
     * True only for the two fixed component names kept in ActivityNames.
     */
    private static boolean isDefaultApp(AppInfo app) {
        return ActivityNames.allAppsActivityName.equals(app.componentName)
                || ActivityNames.mobAppWallActivityName.equals(app.componentName);
    }

    /**
     * Looks only at the most recent running task and compares its top activity's package with this
     * app's own package name.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        String foregroundPack = tasksInfo.get(0).topActivity.getPackageName();
        return packageName.equals(foregroundPack);
    }

    /**
     * Only y decides the container: a point with y below the mode's boundary is dock, and x is not
     * consulted. In SIMPLE mode with dockHeight 200, y 150 gives DOCK and y 200 gives PANEL.
     */
    public static ContainerType getDockOrPanel(WidgetMode mode, float x, float y) {
        if (y < getDockBoundary(mode)) {
            return ContainerType.DOCK;
        } else {
            return ContainerType.PANEL;
        }
    }

    /**
     * COMPLEX and EDIT lower the boundary by the product topMargin. Any other mode leaves it at 0,
     * so only a negative y counts as dock.
     */
    public static float getDockBoundary(WidgetMode mode) {
        float y = 0f;
        switch (mode) {
            case COMPLEX:
            case EDIT:
                y = LauncherConfig.dockHeight - com.melterio.product.app.LauncherConfig.topMargin;
                break;
            case SIMPLE:
                y = LauncherConfig.dockHeight;
                break;
            default:
                break;
        }
        return y;
    }

    /**
     * Draws the title in bold white with a soft drop shadow over a bubble background and returns
     * the new bitmap.
     */
    public static Bitmap createLabelBubble(Context context, String title) {
        Paint paint = new Paint();
        paint.setTextSize(com.melterio.product.app.LauncherConfig.animationDuration);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        paint.setFilterBitmap(true);
        paint.setShadowLayer(1.0f, 0.0f, 3.0f, 0xaa000000);
        paint.setARGB(255, 255, 255, 255);

        // The title is cut to fit 100 px as measured with a default TextPaint; the bounds used for
        // sizing are then measured with the drawing paint.
        title = TextUtils.ellipsize(title, new TextPaint(), 100.0f, TextUtils.TruncateAt.END).toString();
        Rect bounds = new Rect();
        paint.getTextBounds(title, 0, title.length(), bounds);

        Drawable back;
        // In the 9-cell preset the current theme's label_bubble drawable is tried first, with the
        // bundled label_bubble as fallback; other presets use the messagecount drawable.
        if (LauncherSettings.getInstance().getCellPreset() == CellBase.BASE_9_CELLS) {
            back = Launcher.getInstance().getThemeManager().getRepository().getCurrentTheme().loadDrawable("label_bubble");
            if (back == null)
                back = context.getResources().getDrawable(R.drawable.label_bubble);
        } else {
            back = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.messagecount);
        }
        // The bubble is half the background's intrinsic width plus the text width, so a 60 px
        // background and 80 px of text give a 110 px bitmap; the height is the background's
        // intrinsic height.
        int w = (back.getIntrinsicWidth() / 2) + bounds.width();
        int h = back.getIntrinsicHeight();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        back.setBounds(0, 0, w, h);
        back.draw(c);

        Paint.FontMetrics fm = new Paint.FontMetrics();
        paint.getFontMetrics(fm);
        // FontMetrics top is negative, so (h - top - bottom) / 2 centres the font's extent
        // vertically. For h 40, top -20 and bottom 5 this gives 27.5, then 2 px up to 25.5. The x
        // position centres the text bounds and shifts them 2 px left.
        float textbaseline = (h - fm.top - fm.bottom) / 2.0f - 2.0f;
        c.drawText(title, (w - bounds.width()) / 2 - 2, textbaseline, paint);

        return b;
    }

    /**
     * Builds a message-count bubble from the message_back nine-patch of the current IconUI style
     * and returns null when the style or drawable is missing. The width grows 12 px per digit, so
     * a count of 125 adds 36 px to the intrinsic width. The drawn size is stored in badgeSizes.
     */
    public static Bitmap createBadge(Context context, int messageCount) {
        IconStyle style = (IconStyle) ((ThemeUiLoader) ThemeManager.peekInstance().getUiController())
                .getProvider("IconUI");
        Bitmap bubbleBitmap = null;
        NinePatchDrawable bubble = null;
        if (style != null)
            bubble = (NinePatchDrawable) style.getDrawable("message_back");
        if (bubble == null)
            return null;
        int weight = bubble.getIntrinsicWidth();
        int height = bubble.getIntrinsicHeight();
        String count = new Integer(messageCount).toString();
        weight = weight + count.length() * 12;

        bubbleBitmap = Bitmap.createBitmap(weight, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bubbleBitmap);
        bubble.setBounds(0, 0, weight, height);
        bubble.draw(canvas);

        Rect bubblRect = new Rect();
        String numberT = String.valueOf(messageCount);
        Paint numberPaint = new Paint();
        // 20 scaled by the display density gives the size in pixels, e.g. 40 px at density 2.0.
        int fontSize = (int) (20.0f * context.getResources().getDisplayMetrics().density);
        numberPaint.setTextSize(fontSize);
        numberPaint.getTextBounds(numberT, 0, numberT.length(), bubblRect);
        numberPaint.setFilterBitmap(true);
        numberPaint.setShadowLayer(0.1f, 0f, -2.0f, 0x4c000000);
        numberPaint.setAntiAlias(true);
        float textWidth = numberPaint.measureText(numberT);
        numberPaint.setARGB(255, 255, 255, 255);

        Paint.FontMetrics fm = new Paint.FontMetrics();
        numberPaint.getFontMetrics(fm);
        // Centres the measured text bounds, whose top is negative above the baseline: height 40,
        // top -15 and bottom 0 put the baseline at 27 after integer division.
        int textbaseline = (height - bubblRect.bottom - bubblRect.top) / 2;
        canvas.drawText(numberT, (weight - textWidth) / 2.0f, textbaseline, numberPaint);

        int[] badgeInfo = new int[2];
        badgeInfo[0] = weight;
        badgeInfo[1] = height;

        badgeSizes.put(messageCount, badgeInfo);
        return bubbleBitmap;
    }

    /**
     * Broadcasts the clear_message action with the component names in extra_component_list.
     */
    public static void sendClearMessage(Context context, ArrayList<String> componentList) {
        Intent intent = new Intent("com.melterio.launcher.clear_message");
        intent.putStringArrayListExtra("extra_component_list", componentList);
        context.sendBroadcast(intent);
    }

    /**
     * Returns this app's own versionName, or null if the lookup throws.
     */
    public static String getVersionName(Context context) {
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Floors for the x and y spacing in computeOffsetPoint, so points that are close together or
     * in reversed order still move apart.
     */
    private static float minGapX = 10.0f;
    private static float minGapY = 20.0f;

    /**
     * Starts from top.copy() when top_or_bottom is true, otherwise bottom.copy(). It then moves
     * the point by currentOffsetX times the spacing between the two points, with each spacing
     * floored at minGapX or minGapY. Because leftOrRight is fixed at 1 and upOrDown at 2, the
     * factors are 0.5 on x and 1 on y, and z becomes top.z + 10. Example: top (0,0,0), bottom
     * (30,5,0), currentOffsetX 2 and true give x 30, y 40, z 10.
     */
    public static Vector4 computeOffsetPoint(Vector4 top, Vector4 bottom, float currentOffsetX,
                                             boolean top_or_bottom) {
        float offsetX = Math.max(minGapX, bottom.x - top.x);
        float offsetY = Math.max(minGapY, bottom.y - top.y);
        Vector4 temp;
        if (top_or_bottom) {
            temp = top.copy();
        } else {
            temp = bottom.copy();
        }

        int leftOrRight = 1;
        temp.x += (currentOffsetX * offsetX * (Math.round(leftOrRight) - 0.5f));
        int upOrDown = 2;
        temp.y += (currentOffsetX * offsetY * (Math.round(upOrDown) - 1.0f));
        temp.z = top.z + Math.round(leftOrRight) * 10;
        return temp;
    }

    /**
     * Sets alpha on the node first, then depth-first on each descendant reached through
     * ContainerView children; a node of any other type ends the descent.
     */
    public static void setAlphaRecursive(ViewNode node, float alpha) {
        node.setAlpha(alpha);
        if (node instanceof ContainerView) {
            ContainerView container = (ContainerView) node;
            List<ViewNode> childes = container.children();
            for (int i = 0; i < childes.size(); ++i) {
                setAlphaRecursive(childes.get(i), alpha);
            }
        }
    }
}
