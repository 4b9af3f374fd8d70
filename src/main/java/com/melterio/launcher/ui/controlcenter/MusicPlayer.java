/*
 * Runs a music control panel. It binds a music controller for the selected player package and
 * mirrors track and playback state into text sprites and buttons. It also keeps the elapsed time,
 * remaining time and progress bar refreshed through a main-looper Handler, and couples a SeekBar
 * to the music stream volume. Text sprites are changed through queued scene actions, each followed
 * by requestRender, while Android Views are set directly. rebindPlayer creates the AudioManager
 * and the volume receiver, so getVolume, setVolume and restoreVolume need it to run first.
 */
package com.melterio.launcher.ui.controlcenter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.melterio.product.sprite.TextSprite;
import com.melterio.launcher.ui.controlcenter.music.MusicController;
import com.melterio.launcher.ui.controlcenter.music.MusicControllerFactory;
import com.melterio.launcher.ui.controlcenter.music.MusicMonitorRegistry;
import com.melterio.launcher.ui.controlcenter.music.MusicStateListener;
import com.melterio.launcher.ui.controlcenter.music.activity.MusicPlayerSelector;
import com.melterio.util.analytics.Analytics;

import java.util.Formatter;
import java.util.Locale;

public class MusicPlayer implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, MusicStateListener {
    private Context mContext;
    MusicController mPlayer;
    private AudioManager mAudioManager;
    VisibilityListener mListener;
    /**
     * A value of -1 means no seek is pending. When it is zero or more, updateProgress shows this
     * value instead of the player's position.
     */
    long mPendingSeek = -1;
    TexturedButton mAlbum;
    TextSprite mTitle;
    TextSprite mArtist;
    TextSprite mTimeElapsed;
    TextSprite mTimeRemaining;
    TexturedButton mPrev;
    TexturedButton mPlayPause;
    TexturedButton mNext;
    private ImageView mLaunchImage;
    private ImageView mLaunchShortcut;
    final Handler mHandler;
    /**
     * Set by onStateChanged. Together with mRefreshInterval, it decides when syncPlaybackPosition
     * may refresh the play/pause icon.
     */
    private long mLastRefreshTime;
    private long mRefreshInterval;
    private ImageView mNoIcon;
    private SeekBar mProgressBar;
    private SeekBar volumeSlider;
    /**
     * Holds the music stream's maximum volume, which rebindPlayer uses as the slider's max.
     */
    private int volumeScrollSpeed;
    /**
     * The last volume written by setVolume; restoreVolume applies it again.
     */
    private int mCurrentVolume;
    private DeviceStateReceiver mDeviceStateReceiver;
    boolean mSuspended;

    /**
     * The Formatter writes into mTimeBuilder, and formatTime reuses both on every call. The
     * Handler is bound to the main looper, so its messages run on the UI thread.
     */
    public MusicPlayer(Context context, VisibilityListener listener) {
        mSuspended = false;
        this.mCurrentVolume = 0;
        mProgressSeekListener = new ProgressSeekListener(this);
        mTimeBuilder = new StringBuilder();
        mTimeMaker = new Formatter(mTimeBuilder, Locale.getDefault());
        mTimePlaceholder = new Object[5];
        mLastVolumeScrollTime = 0;
        mContext = context;
        mListener = listener;
        mHandler = new ProgressHandler(this, mContext.getMainLooper());
    }

    private void setControlsVisible(boolean b) {
        // 0 and 8 are View.VISIBLE and View.GONE, used only for the progress bar.
        final int i = b ? 0 : 8;
        if (this.mArtist != null) {
            this.mArtist.getContext().getScene().queueAction(new PlayerVisibleAction(this, b));
            this.mArtist.getContext().requestRender();
        }
        if (this.mTimeElapsed != null) {
            this.mTimeElapsed.getContext().getScene().queueAction(new SecondViewVisibilityAction(this, b));
            this.mTimeElapsed.getContext().requestRender();
        }
        if (this.mTimeRemaining != null) {
            this.mTimeRemaining.getContext().getScene().queueAction(new ThirdViewVisibilityAction(this, b));
            this.mTimeRemaining.getContext().requestRender();
        }
        if (this.mProgressBar != null) {
            this.mProgressBar.setVisibility(i);
        }
    }

    public void setVolumeProgress(final int volumeProgress) {
        if (this.volumeSlider != null) {
            this.volumeSlider.setProgress(volumeProgress);
        }
    }

    /**
     * Writes the value to both the system settings entry and stream 3, passing no flags.
     */
    public void setVolume(final int mCurrentVolume) {
        this.mCurrentVolume = mCurrentVolume;
        Settings.System.putInt(this.mContext.getContentResolver(), Settings.System.VOLUME_SETTINGS[3], this.mCurrentVolume);
        this.mAudioManager.setStreamVolume(3, this.mCurrentVolume, 0);
    }

    /**
     * Queues message 2 right away, then posts ResetProgressTask behind it on the same handler.
     */
    public void startUpdates() {
        this.requestRefresh();
        this.mHandler.post(new ResetProgressTask(this));
    }

    public void stopUpdates() {
        // Removes only pending message 1; a message 2 already queued still runs.
        this.mHandler.removeMessages(1);
    }

    void scheduleUpdate(final long n) {
        // Does nothing if suspended, or if there is no listener and nothing is playing.
        if ((this.mListener != null || this.isPlaying()) && !this.mSuspended) {
            final Message obtainMessage = this.mHandler.obtainMessage(1);
            // Removing first leaves at most one message 1 pending. The message obtained just
            // before is not in the queue yet, so this removal does not touch it.
            this.mHandler.removeMessages(1);
            this.mHandler.sendMessageDelayed(obtainMessage, n);
        }
    }

    private void syncPlaybackPosition() {
        // Throttles icon refreshes. With interval 500 and the last refresh at t=1000, it acts only
        // from t=1500. Both fields start at 0, so before any onStateChanged the time check always
        // passes.
        if (System.currentTimeMillis() - this.mLastRefreshTime >= this.mRefreshInterval && this.mListener != null && this.mPlayer != null) {
            this.reportPlayToggle(this.mPlayer.isPlaying());
        }
    }

    /**
     * Needs setPlayButton to have been called, because it dereferences mPlayPause without a null
     * check.
     */
    public void reportPlayToggle(final boolean b) {
        if (!b) {
            this.mPlayPause.loadTexture("cp_music_play");
        } else {
            this.mPlayPause.loadTexture("cp_music_pause");
        }
    }

    @Override
    public void onStateChanged(final boolean b, final long mRefreshInterval) {
        if (this.mListener != null) {
            this.mListener.onVisibilityChanged(b);
            this.mLastRefreshTime = System.currentTimeMillis();
            this.mRefreshInterval = mRefreshInterval;
        }
    }

    @Override
    public void onTrackChanged(final boolean b, final String s, final String s2, final long n, final long duration) {
        // An empty title or artist leaves the previous text on screen. A new update is scheduled
        // one second later.
        if (this.mPlayer != null && this.mPlayer.isReady()) {
            this.syncPlaybackPosition();
            if (!TextUtils.isEmpty(s) && this.mTitle != null) {
                this.mTitle.getContext().getScene().queueAction(new FirstLabelAction(this, s));
                this.mTitle.getContext().requestRender();
            }
            if (!TextUtils.isEmpty(s2) && this.mArtist != null) {
                this.mArtist.getContext().getScene().queueAction(new SecondLabelAction(this, s2));
                this.mArtist.getContext().requestRender();
            }
            this.scheduleUpdate(1000L);
        }
    }

    @Override
    public void onPlaybackStopped() {
        // The controls stay visible only while the controller reports state 0.
        this.setControlsVisible(this.mPlayer != null && this.mPlayer.getState() == 0);
    }

    public void requestRefresh() {
        this.mHandler.sendEmptyMessage(2);
    }

    public void rebindPlayer() {
        // Releases the old controller and unregisters the old receiver first, so repeated calls do
        // not stack receivers. Errors from unregistering are ignored.
        if (this.mPlayer != null) {
            this.mPlayer.release();
            this.mPlayer = null;
        }
        if (this.mDeviceStateReceiver != null) {
            try {
                this.mContext.unregisterReceiver(this.mDeviceStateReceiver);
            } catch (Exception ex) {
            }
            this.mDeviceStateReceiver = null;
        }
        try {
            this.mAudioManager = (AudioManager) this.mContext.getSystemService(Context.AUDIO_SERVICE);
            this.volumeScrollSpeed = this.mAudioManager.getStreamMaxVolume(3);
            final int volume = this.getVolume();
            if (this.volumeSlider != null) {
                this.volumeSlider.setMax(this.volumeScrollSpeed);
                this.volumeSlider.setProgress(volume);
            }
            this.mDeviceStateReceiver = new DeviceStateReceiver(this);
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.SYSTEM_VOLUME_CHANGED");
            this.mContext.registerReceiver(this.mDeviceStateReceiver, intentFilter);
            if (this.mLaunchImage != null) {
                this.mLaunchImage.setOnClickListener(this);
            }
            if (this.mLaunchShortcut != null) {
                this.mLaunchShortcut.setOnClickListener(this);
            }
            if (this.volumeSlider != null) {
                this.volumeSlider.setOnSeekBarChangeListener(this);
            }
            final String packageName = MusicPlayerSelector.getSelectedPlayer(this.mContext);
            // Uses the factory controller when the selected package matches the one the factory
            // resolves; any other package gets a monitor from the registry.
            if (packageName.equals(MusicControllerFactory.resolvePackageName(this.mContext))) {
                this.mPlayer = MusicControllerFactory.createController(this.mContext);
            } else {
                this.mPlayer = MusicMonitorRegistry.createMonitor(packageName);
            }
            this.mPlayer.init(this.mContext, this, packageName);
            final PackageManager packageManager = this.mContext.getPackageManager();
            // getApplicationInfo throws NameNotFoundException for a package that is not installed.
            // That lands in the catch below and shows mNoIcon.
            packageManager.getApplicationInfo(packageName, 0).loadIcon(packageManager);
            this.setControlsVisible(this.mPlayer.getState() == 0);
            if (this.mNoIcon != null) {
                this.mNoIcon.setVisibility(View.GONE);
            }
        } catch (Exception ex2) {
            final ImageView mNoIcon = this.mNoIcon;
            if (mNoIcon != null) {
                mNoIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setAlbumButton(final TexturedButton button) {
        // A null button is ignored and the previous button stays bound.
        if (button != null) {
            (this.mAlbum = button).setClickListener(new FourthButtonClickListener(this));
        }
    }

    public void setPlayButton(final TexturedButton button) {
        if (button != null) {
            (this.mPlayPause = button).setClickListener(new FirstButtonClickListener(this));
        }
    }

    public void setPrevButton(final TexturedButton button) {
        if (button != null) {
            (this.mPrev = button).setClickListener(new SecondButtonClickListener(this));
        }
    }

    public void setNextButton(final TexturedButton button) {
        if (button != null) {
            (this.mNext = button).setClickListener(new ThirdButtonClickListener(this));
        }
    }

    /**
     * Returns the delay until the position reaches its next whole second, for use with
     * scheduleUpdate. Example: position 12,345 ms gives 655. A negative position makes the Java
     * remainder negative, so the delay can exceed 1000 (-1 gives 1001). If the player is not
     * ready, the delay defaults to 1000 and nothing is changed.
     */
    final long updateProgress() {
        long n = 1000L;
        if (this.mPlayer != null && this.mPlayer.isReady()) {
            this.syncPlaybackPosition();
            long position;
            if (this.mPendingSeek < 0L) {
                position = this.mPlayer.getPosition();
            } else {
                position = this.mPendingSeek;
            }
            n = 1000L - position % 1000L;
            final long duration = this.mPlayer.getDuration();
            if (position >= 0L && duration > 0L) {
                final String formatTime = this.formatTime(this.mContext, position / 1000L);
                if (this.mTimeElapsed != null) {
                    this.mTimeElapsed.setText(formatTime);
                }
                if (this.mProgressBar != null) {
                    // The bar runs from 0 to 1000. Position 12,345 of 200,000 ms gives 61.
                    this.mProgressBar.setProgress((int)(1000L * position / duration));
                }
            } else {
                if (this.mTimeElapsed != null) {
                    // An unknown position or a non-positive duration shows placeholders and fills
                    // the bar.
                    this.mTimeElapsed.setText("--:--");
                }
                if (this.mProgressBar != null) {
                    this.mProgressBar.setProgress(1000);
                }
            }
            if (this.mTimeRemaining != null) {
                if (duration > -1L) {
                    // Adding 500 rounds to the nearest second, while elapsed time truncates.
                    // Example: (200000-12345+500)/1000 = 188 seconds. A duration of 0 still passes
                    // this check.
                    this.mTimeRemaining.setText("-" + this.formatTime(this.mContext, (duration - position + 500L) / 1000L));
                } else {
                    this.mTimeRemaining.setText("--:--");
                }
            }
        }
        return n;
    }

    @Override
    public void onClick(final View view) {
    }

    /**
     * The album button opens the player selector and does not need a controller. The other buttons
     * call launch first, then stop if the controller is not ready.
     */
    public void onButtonClick(final TexturedButton button) {
        if (button == this.mAlbum) {
            try {
                final Intent intent = new Intent(this.mContext, MusicPlayerSelector.class);
                // startActivity requires FLAG_ACTIVITY_NEW_TASK when called from a non-Activity
                // context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.mContext.startActivity(intent);
                if (this.mListener != null) {
                }
                Analytics.onEventLabel(this.mContext, "click_control_center", "Music_Image");
            } catch (Exception ex) {
            }
        } else if (this.mPlayer != null) {
            if (this.mPlayer.launch()) {
                if (this.mListener != null) {
                }
            }
            if (!this.mPlayer.isReady()) {
                return;
            }
            if (button == this.mPrev) {
                this.syncPlaybackPosition();
                this.mPlayer.previous();
                Analytics.onEventLabel(this.mContext, "click_control_center", "Music_Prev");
            } else if (button == this.mPlayPause) {
                // Playing calls togglePlayback; otherwise playPause is called.
                if (this.mPlayer.isPlaying()) {
                    this.syncPlaybackPosition();
                    this.mPlayer.togglePlayback();
                    Analytics.onEventLabel(this.mContext, "click_control_center", "Music_Pause");
                } else {
                    this.syncPlaybackPosition();
                    this.mPlayer.playPause();
                    Analytics.onEventLabel(this.mContext, "click_control_center", "Music_Play");
                }
            } else if (button == this.mNext) {
                this.mPlayer.next();
                this.syncPlaybackPosition();
                Analytics.onEventLabel(this.mContext, "click_control_center", "Music_Next");
            }
        }
    }

    public boolean isPlaying() {
        return this.mPlayer != null && this.mPlayer.isPlaying();
    }

    private StringBuilder mTimeBuilder;
    private Formatter mTimeMaker;
    private final Object[] mTimePlaceholder;

    /**
     * Chooses one of two format resources depending on whether n is under one hour. Five arguments
     * are filled in, and the chosen format picks from them. Example: 3725 s gives 1 hour, 62 total
     * minutes, 2 minutes in the hour, 3725 seconds, 5 seconds in the minute.
     */
    public String formatTime(final Context context, final long n) {
        final String string = context.getString((n < 3600L) ? 2131230787 : 2131230788);
        this.mTimeBuilder.setLength(0);
        this.mTimePlaceholder[0] = n / 3600L;
        this.mTimePlaceholder[1] = n / 60L;
        this.mTimePlaceholder[2] = n / 60L % 60L;
        this.mTimePlaceholder[3] = n;
        this.mTimePlaceholder[4] = n % 60L;
        // toString copies the buffer, so the next call, which clears mTimeBuilder, does not change
        // a string already returned.
        return this.mTimeMaker.format(string, this.mTimePlaceholder).toString();
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int n, final boolean b) {
        // fromUser is not checked, so progress set by setVolumeProgress also reaches setVolume.
        if (seekBar == this.volumeSlider) {
            this.setVolume(n);
        }
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        if (seekBar == this.volumeSlider) {
        }
    }

    public void restoreVolume() {
        // Applies the stored volume again only while no music is playing, passing flag value 4.
        if (!this.mAudioManager.isMusicActive()) {
            this.mAudioManager.setStreamVolume(3, this.mCurrentVolume, 4);
        }
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        if (seekBar == this.volumeSlider) {
            this.restoreVolume();
            final long currentTimeMillis = System.currentTimeMillis();
            // Updates the stored time at most once every 60 seconds.
            if (currentTimeMillis - this.mLastVolumeScrollTime > 60000L) {
                this.mLastVolumeScrollTime = currentTimeMillis;
            }
        }
    }

    private ProgressSeekListener mProgressSeekListener;
    private long mLastVolumeScrollTime;

    final int getVolume() {
        // Needs mAudioManager, which only rebindPlayer assigns.
        return this.mAudioManager.getStreamVolume(3);
    }
}
