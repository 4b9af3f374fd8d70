/*
 * Default controller for any player. It uses the app's label as the title, sends media-button
 * broadcasts for transport commands and asks AudioManager whether music is active. init must run
 * before any other call because it sets context, listener and packageName; release only drops the
 * listener. Subclasses override getState, seek and the commands to talk to a player directly.
 */
package com.melterio.launcher.ui.controlcenter.music;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.melterio.launcher.R;

public class MusicController {
    /**
     * Static, so it is shared by all controllers in the process. Only the first launch call tries
     * to open an app; later calls only try startPlayerService.
     */
    private static boolean launchAttempted = false;
    protected Context context;
    protected long duration;
    protected MusicStateListener listener;
    protected boolean playing;
    protected long position;
    protected String title;
    protected String packageName;

    public void init(Context context, MusicStateListener listener, String packageName) {
        this.context = context;
        this.listener = listener;
        this.packageName = packageName;
        // Position starts at -1 rather than 0, and getPosition returns that until a subclass
        // stores a value.
        this.position = -1;
        this.title = context.getString(R.string.generic_music_title);

        // If the label lookup fails, for example because the package is not installed, the generic
        // title set above is kept.
        try {
            PackageManager packageManager = this.context.getPackageManager();
            this.title = (packageManager.getApplicationLabel(packageManager.getApplicationInfo(this.packageName, 0))).toString();
        } catch (Exception ignored) {

        }
    }

    public void release() {
        this.listener = null;
    }

    private boolean startPlayerService() {
        try {
            Intent launchIntentForPackage = this.context.getPackageManager().getLaunchIntentForPackage(this.packageName);
            // The package's launch intent is passed to startService. Any exception makes this
            // return false.
            this.context.startService(launchIntentForPackage);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns false when the package has no launch intent, since addFlags on the null result
     * throws into the catch.
     */
    public static boolean launchApp(Context context, String packageName) {
        try {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
            launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launchIntentForPackage);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean launch() {

        // Example: the first call for an installed package that is not running opens it and
        // returns true. Every later call, from any controller, only calls startPlayerService and
        // returns false.
        if (!MusicController.launchAttempted) {
            MusicController.launchAttempted = true;
            if (!TextUtils.isEmpty(this.packageName)) {
                boolean found = false;

                // Scans at most 100 tasks. A task whose top or base activity belongs to the
                // package counts as running.
                for (ActivityManager.RunningTaskInfo runningTask : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(100)) {
                    if (runningTask.topActivity.getPackageName().equals(this.packageName) || runningTask.baseActivity.getPackageName().equals(this.packageName)) {
                        found = true;
                        break;
                    }
                }
                // Already running: nothing is launched.
                if (found) {
                    return false;
                }
                return MusicController.launchApp(this.context, this.packageName);
            }
            return false;
        } else {
            startPlayerService();
            return false;
        }
    }


    public boolean isReady() {
        // Only state 2 means not ready. The base getState returns 1, so plain controllers always
        // report ready.
        return getState() != 2;
    }

    public void playPause() {
        // 79 is KeyEvent.KEYCODE_HEADSETHOOK and is also sent by togglePlayback. The 88 and 87
        // below are KEYCODE_MEDIA_PREVIOUS and KEYCODE_MEDIA_NEXT.
        MusicController.sendMediaKey(context, 79, this.packageName);
    }

    public void togglePlayback() {
        MusicController.sendMediaKey(this.context, 79, this.packageName);
    }

    public void previous() {
        MusicController.sendMediaKey(this.context, 88, this.packageName);
    }

    public void next() {
        MusicController.sendMediaKey(this.context, 87, this.packageName);
    }

    public boolean isPlaying() {
        AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            this.playing = audioManager.isMusicActive();
        }
        return this.playing;
    }

    public int getState() {
        return 1;
    }

    public long getPosition() {
        return this.position;
    }

    /**
     * This is a no-op in the base class; MeizuMusicPlayer overrides it.
     */
    public void seek(long position) {
    }

    public long getDuration() {
        return this.duration;
    }

    /**
     * Sends one full key press as two broadcasts, down (action 0) then up (action 1), each with
     * its own uptime timestamp. With a non-empty package name, both go only to that app; otherwise
     * any MEDIA_BUTTON receiver may get them.
     */
    public static void sendMediaKey(Context context, int keyCode, String packageName) {
        long uptimeMillis = SystemClock.uptimeMillis();
        Intent intent = new Intent("android.intent.action.MEDIA_BUTTON");
        intent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(uptimeMillis, uptimeMillis, 0, keyCode, 0));
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        context.sendBroadcast(intent);
        long uptimeMillis2 = SystemClock.uptimeMillis();
        intent = new Intent("android.intent.action.MEDIA_BUTTON");
        intent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(uptimeMillis2, uptimeMillis2, 1, keyCode, 0));
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        context.sendBroadcast(intent);
    }
}
