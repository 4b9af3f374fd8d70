package com.melterio.launcher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.melterio.launcher.data.LauncherModel;
import com.melterio.launcher.launcher.LauncherApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** J9: installing, changing and removing an app adds, updates and removes its icon on the running home screen. */
@RunWith(RobolectricTestRunner.class)
public class PackageChangesTest {

    private static void broadcast(HomeScreen home, String action, String pkg) {
        // The package name goes in a package: URI as the intent's data.
        home.launcher.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
        home.frames(30);
    }

    /**
     * Robolectric keeps static fields from earlier tests in this JVM: a model made for an earlier test's
     * application would hold its package receiver there. A fresh process makes its model for this one.
     */
    private static void freshModel() {
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        // Only a model made for another application is replaced; one made for this application is
        // kept.
        if (ReflectionHelpers.getStaticField(LauncherModel.class, "application") != app) {
            // With the instance cleared, getInstance makes a new model for this application, and
            // it is put in the application's mModel.
            ReflectionHelpers.setStaticField(LauncherModel.class, "instance", null);
            ReflectionHelpers.setField(app, "mModel", LauncherModel.getInstance(app));
        }
    }

    @Test
    public void installChangeAndRemoveAnApp() {
        // Runs before the apps are installed and the home screen starts, so both use the new
        // model.
        freshModel();
        HomeScreen.installApps();
        HomeScreen home = new HomeScreen().start();
        assertNull(home.cellOf("Weather"));

        HomeScreen.installApp("com.example.weather", "Weather");
        broadcast(home, Intent.ACTION_PACKAGE_ADDED, "com.example.weather");
        assertNotNull("the new app's icon appears", home.cellOf("Weather"));

        PackageManager pm = home.launcher.getPackageManager();
        ComponentName component = new ComponentName("com.example.weather", "com.example.weather.MainActivity");
        // The app is updated in place: its activity now carries another label.
        shadowOf(pm).addActivityIfNotPresent(component).nonLocalizedLabel = "Forecast";
        broadcast(home, Intent.ACTION_PACKAGE_CHANGED, "com.example.weather");
        // The old label is gone: the icon was updated, not added a second time.
        assertNull(home.cellOf("Weather"));
        assertNotNull("the changed app's icon shows its new label", home.cellOf("Forecast"));

        // Removed from the package manager before the broadcast, so the model no longer finds the
        // app.
        shadowOf(pm).removePackage("com.example.weather");
        broadcast(home, Intent.ACTION_PACKAGE_REMOVED, "com.example.weather");
        assertNull("the removed app's icon goes", home.cellOf("Forecast"));
        assertNotNull(home.cellOf("Mail"));
    }
}
