/*
 * Downloads one image at the given size through Glide and writes it as a JPEG into the adcache
 * folder in the app's cache. It then tells the listener either the bitmap with the saved path, or
 * that the download failed.
 */
package com.melterio.recommend;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class IconDownloader implements Runnable {

    private String url = null;
    private Context context = null;
    private DownloadListener callback = null;
    /**
     * Set by saveToCache and stays null if no bitmap was fetched.
     */
    private File cacheFile = null;
    private int width = 0;
    private int height = 0;

    public IconDownloader(Context cxt, String url, int width, int height, DownloadListener cb) {
        this.url = url;
        this.callback = cb;
        this.context = cxt;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {

        Bitmap bitmap = null;
        try {
            // get blocks until loading finishes, so this must run on a background thread. Any
            // failure lands in the catch with bitmap still null.
            bitmap = (Bitmap) Glide.with(context).load(url).asBitmap().into(width, height).get();

            if (bitmap != null) {
                saveToCache(context, bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The null check comes first, so cacheFile is never read when no bitmap was fetched. A
            // file that could not be created also reports failure.
            if (null == bitmap || !cacheFile.exists()) {
                callback.onDownloadFailed();
            } else {
                callback.onSaved(bitmap, cacheFile.getPath());
            }
        }
    }

    /**
     * Names the file by the current time in milliseconds, such as 123456.jpg, and saves it at JPEG
     * quality 100. Errors are printed, not thrown.
     */
    public void saveToCache(Context cxt, Bitmap bitmap) {
        File cacheDir = cxt.getCacheDir();
        File destDir = new File(cacheDir, "adcache");
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        cacheFile = new File(destDir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(cacheFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG , 100, out);
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
