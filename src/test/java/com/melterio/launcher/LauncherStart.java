package com.melterio.launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the launcher in its host, Robolectric, and prints what the home screen holds:
 * {@code mvn -q test -Dtest=LauncherStart}.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStart {

    @Test
    public void start() {
        HomeScreen.installApps();
        HomeScreen home = new HomeScreen().start();
        // Only prints the description. Nothing is asserted, so this passes whatever the home
        // screen holds.
        System.out.print(home.describe());
    }
}
