/*
 * Exercises the control centre panel under Robolectric shadows. The test sets each device service
 * to a known state and opens the panel with a flick. It then taps each tile and checks the setting
 * or device state the tap changed, or the activity it started, and drags the brightness and volume
 * sliders. The helpers turn panel rectangles into touches: find searches the overlay layer's
 * ControlCenterPanel depth first for the first node of a class. tap and drag convert that node's
 * global centre, whose y runs upward, into screen y by subtracting it from HomeScreen.HEIGHT. open
 * both flicks and asserts that the panel opened, so every reopen is checked.
 */
package com.melterio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;

import com.melterio.graphics.Vector4;
import com.melterio.launcher.settings.SettingActivity;
import com.melterio.launcher.ui.controlcenter.AirplaneTile;
import com.melterio.launcher.ui.controlcenter.AutoBrightnessModel;
import com.melterio.launcher.ui.controlcenter.AutoRotateTile;
import com.melterio.launcher.ui.controlcenter.BluetoothModel;
import com.melterio.launcher.ui.controlcenter.BrightnessPanel;
import com.melterio.launcher.ui.controlcenter.CameraModel;
import com.melterio.launcher.ui.controlcenter.ConnectionModel;
import com.melterio.launcher.ui.controlcenter.ControlCenterPanel;
import com.melterio.launcher.ui.controlcenter.LightTile;
import com.melterio.launcher.ui.controlcenter.SettingTile;
import com.melterio.launcher.ui.controlcenter.SettingsTile;
import com.melterio.launcher.ui.controlcenter.VolumePanel;
import com.melterio.launcher.ui.controlcenter.WifiTile;
import com.melterio.view.ContainerView;
import com.melterio.view.Rectangle;
import com.melterio.view.RenderNode;
import com.melterio.view.ViewNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/**
 * J12: a quick swipe up opens the control centre; each tile switches its setting or device or opens its
 * screen, the sliders set what the drag gives, and a swipe down closes the panel.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlCenterTest {

    @Test
    public void tilesAndSlidersReachTheDevice() {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver settings = app.getContentResolver();
        // The device: its adapter and its default data subscription answer as a phone's do.
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // Each state starts opposite to what its tile should make it: bluetooth off, mobile data
        // off, wifi off, auto-rotate on and brightness mode manual.
        shadowOf(bluetooth).setState(BluetoothAdapter.STATE_OFF);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Registers the same shadowed manager for the default data subscription, so a tile that
        // asks for that subscription's manager changes the object checked below.
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), telephony);
        shadowOf(telephony).setDataEnabled(false);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        Settings.System.putInt(settings, Settings.System.ACCELEROMETER_ROTATION, 1);
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        HomeScreen.installApps();
        // The camera app is installed so that the camera tile has a package to start.
        HomeScreen.installApp("com.android.camera", "Camera");
        HomeScreen home = new HomeScreen().start();

        open(home);
        tap(home, LightTile.class);
        // The light tile is expected to have opened a camera and set torch mode on it; the last
        // opened camera id finds that camera.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH,
                Camera.open(ShadowCamera.getLastOpenedCameraId()).getParameters().getFlashMode());
        tap(home, AutoRotateTile.class);
        assertEquals(0, Settings.System.getInt(settings, Settings.System.ACCELEROMETER_ROTATION, -1));
        tap(home, AutoBrightnessModel.class);
        assertEquals(1, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        tap(home, WifiTile.class);
        assertTrue(wifi.isWifiEnabled());
        tap(home, BluetoothModel.class);
        assertEquals(BluetoothAdapter.STATE_ON, bluetooth.getState());
        tap(home, ConnectionModel.class);
        assertTrue(telephony.isDataEnabled());
        // Earlier taps may have recorded started activities; clearing them makes the next one read
        // the airplane tile's.
        shadowOf(home.launcher).clearNextStartedActivities();
        tap(home, AirplaneTile.class);
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(home.launcher).getNextStartedActivity().getAction());

        // Three quarters up the brightness slider: manual mode at 191 of 255; 60% of the volume
        // slider: 9 of the music stream's 15 steps.
        drag(home, BrightnessPanel.class, 0.75f);
        assertEquals(191, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS, -1));
        // The drag sets the mode back to manual, undoing the automatic mode the brightness tile
        // set above.
        assertEquals(0, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        drag(home, VolumePanel.class, 0.6f);
        assertEquals(9, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
        // Slider drags leave the panel open, unlike the camera and settings tiles below.
        assertTrue(home.workspace().isControlCenterOpen());

        // Camera and both settings tiles close the panel and start their screen.
        tap(home, CameraModel.class);
        assertFalse(home.workspace().isControlCenterOpen());
        // getNextStartedActivity takes the oldest recorded start off the list, so each tile below
        // reads its own start.
        assertEquals("com.android.camera", shadowOf(home.launcher).getNextStartedActivity().getComponent().getPackageName());
        open(home);
        tap(home, SettingTile.class);
        assertFalse(home.workspace().isControlCenterOpen());
        assertEquals(SettingActivity.class.getName(), shadowOf(home.launcher).getNextStartedActivity().getComponent().getClassName());
        open(home);
        tap(home, SettingsTile.class);
        assertFalse(home.workspace().isControlCenterOpen());
        assertEquals("android.settings.SETTINGS", shadowOf(home.launcher).getNextStartedActivity().getAction());

        // A flick down closes it, and the closed panel stops watching the brightness settings
        // until it opens again.
        open(home);
        // The arguments run the other way from open's flick from 1700 to 800, so this flick goes
        // down.
        home.flick(400, 1300);
        assertFalse(home.workspace().isControlCenterOpen());
        Uri brightness = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        // The closed panel has no content observers left on the brightness URI.
        assertTrue(shadowOf(settings).getContentObservers(brightness).isEmpty());
        open(home);
        // Reopening registers two observers on the brightness URI again.
        assertEquals(2, shadowOf(settings).getContentObservers(brightness).size());
    }

    /** A quick flick up from the bottom of the screen opens the control centre. */
    static void open(HomeScreen home) {
        // Runs from 1700 to 800 on screen, which the panel takes as a quick flick up.
        home.flick(1700, 800);
        assertTrue(home.workspace().isControlCenterOpen());
    }

    private static void tap(HomeScreen home, Class<? extends Rectangle> type) {
        // The global centre has y pointing up, so the touch y is HEIGHT minus the centre's y; a
        // centre at y 300 is touched at HEIGHT - 300.
        Vector4 c = find(home, type).getCenter(RenderNode.GLOBAL);
        home.tap(c.x, HomeScreen.HEIGHT - c.y);
    }

    /** A finger presses at the slider's bottom edge and drags up to this fraction of its height. */
    private static void drag(HomeScreen home, Class<? extends Rectangle> type, float fraction) {
        Rectangle slider = find(home, type);
        Vector4 c = slider.getCenter(RenderNode.GLOBAL);
        float h = slider.getHeight(RenderNode.GLOBAL);
        // c.y - h/2 is the slider's bottom in render space, and subtracting 2 after the flip moves
        // the press 2 pixels up inside it. With c.y 500 and h 400, the bottom is 300 and y0 is
        // HEIGHT - 302.
        float y0 = HomeScreen.HEIGHT - (c.y - h / 2f) - 2;
        // With the same numbers and fraction 0.75, the target is 300 + 300 = 600 in render space,
        // so y1 is HEIGHT - 600.
        float y1 = HomeScreen.HEIGHT - (c.y - h / 2f + fraction * h);
        // Every event of the gesture reuses this one time stamp.
        long t = SystemClock.uptimeMillis();
        home.touch(MotionEvent.ACTION_DOWN, c.x, y0, t);
        home.frames(3);
        // Ten equal steps from y0 to y1, three frames apart, so the slider follows the finger
        // rather than jumping.
        for (int i = 1; i <= 10; i++) {
            home.touch(MotionEvent.ACTION_MOVE, c.x, y0 + (y1 - y0) * i / 10f, t);
            home.frames(3);
        }
        // The finger rests at the target before lifting, and the thirty frames after the lift run
        // before the caller's asserts.
        home.frames(10);
        home.touch(MotionEvent.ACTION_UP, c.x, y1, t);
        home.frames(30);
    }

    /**
     * Only overlay children that are a ControlCenterPanel are searched. No match throws an
     * AssertionError that names the type, so a missing tile fails the test here rather than with a
     * null pointer.
     */
    static Rectangle find(HomeScreen home, Class<? extends Rectangle> type) {
        ContainerView overlay = home.launcher.getOverlayLayer();
        for (int i = 0; i < overlay.numChildren(); i++) {
            if (overlay.getChildAt(i) instanceof ControlCenterPanel) {
                Rectangle found = find((ContainerView) overlay.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in the control centre");
    }

    /**
     * Searches depth first in child order and checks a node before its children, so the first
     * match wins; null means this subtree has none.
     */
    private static Rectangle find(ContainerView parent, Class<? extends Rectangle> type) {
        for (int i = 0; i < parent.numChildren(); i++) {
            ViewNode child = parent.getChildAt(i);
            if (type.isInstance(child)) {
                return (Rectangle) child;
            }
            if (child instanceof ContainerView) {
                Rectangle found = find((ContainerView) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
