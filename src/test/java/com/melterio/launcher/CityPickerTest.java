/*
 * Drives the clock widget's city flow end to end under Robolectric, against three local test
 * servers. The first test adds the clock widget by broadcast and opens the no-weather dialog. It
 * follows the dialog's tap into ProvinceActivity, locates and searches a city, and only then
 * brings the weather server up and taps refresh. The second test points the picker at search and
 * geocode servers that are stopped right after being pointed at, and checks the hot-city list and
 * the location-failed text. Each server is pointed at with pointSettings only after its start and
 * before the home screen starts.
 */
package com.melterio.launcher;

import static com.melterio.launcher.ClockWidgetTest.await;
import static com.melterio.launcher.ClockWidgetTest.find;
import static com.melterio.launcher.ClockWidgetTest.tapOn;
import static com.melterio.launcher.ClockWidgetTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melterio.view.Rectangle;
import com.mitara.launcher.widget.LauncherCell;
import com.mitara.launcher.widget.clock.ProvinceActivity;
import com.mitara.launcher.widget.clock.WeatherSquareNoDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import servers.CitySearchServer;
import servers.GeocodeServer;
import servers.WeatherServer;

/**
 * J18: the no-weather dialog opens the older city picker, which locates the device's city through the
 * reverse-geocode server and searches cities on the city-search server; the picked city's weather, not
 * to be had while the weather server is down, comes with a tap on the clock widget's refresh icon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
public class CityPickerTest {
    /**
     * JUnit builds a fresh instance for each test, so each test gets its own three servers.
     */
    private final WeatherServer weather = new WeatherServer(0);
    private final CitySearchServer search = new CitySearchServer(0);
    private final GeocodeServer geocode = new GeocodeServer(0);

    /**
     * Stops all three after each test, including a server the test never started or had already
     * stopped.
     */
    @After
    public void stopServers() {
        weather.stop();
        search.stop();
        geocode.stop();
    }

    @Test
    public void theCityPickerLocatesSearchesAndSavesACity() throws Exception {
        // Only Beijing's name contains "bei", so the later search waits for exactly one row.
        search.addCity("2151330", "Beijing", null, "Beijing", "BJ", "CN");
        search.addCity("2151849", "Shanghai", null, "Shanghai", "SH", "CN");
        search.start();
        search.pointSettings();
        // Haidian at (40.0, 116.3) is 0.05 degrees of latitude from the fallback point (40.05,
        // 116.3), nearer than Chaoyang at (39.9, 116.5), and Haidian is the name the locate step
        // waits for.
        geocode.addPlace("Haidian", 40.0, 116.3);
        geocode.addPlace("Chaoyang", 39.9, 116.5);
        geocode.start();
        geocode.pointSettings();
        // The weather city is registered, but the server is not started until after the pick, so
        // the widget first shows its unknown-city state.
        weather.addCity(1816670, "Beijing", "CN", 39.9, 116.4, 21.5, 18, 25, 800);
        HomeScreen.installApps();
        HomeScreen home = new HomeScreen().start();
        // Adds the clock as a 4 by 2 widget by component name; the 30 frames after it give the
        // launcher time to place it before cellOf looks it up.
        home.launcher.sendBroadcast(new Intent("com.android.launcher.action.ADD_WIDGET")
                .putExtra("xui.launcher.widget.name", "Clock widget")
                .putExtra("xui.launcher.widget.spanx", 4)
                .putExtra("xui.launcher.widget.spany", 2)
                .putExtra("xui.launcher.widget.componentName", new ComponentName(home.launcher.getPackageName(),
                        "com.mitara.launcher.widget.clock.XClockWidget")));
        home.frames(30);
        LauncherCell clock = home.cellOf("Clock widget");

        // The no-weather dialog: a tap on its date and city opens the city picker.
        WeatherSquareNoDetailsActivity noWeather = Robolectric.buildActivity(WeatherSquareNoDetailsActivity.class,
                new Intent().setClassName(home.launcher, WeatherSquareNoDetailsActivity.class.getName())).setup().get();
        // Two frames let the dialog lay out, so the height check on the text's parent sees a
        // measured view.
        home.frames(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("No weather data", ((TextView) dialog.findViewById(R.id.weather_widget_nodetails)).getText().toString());
        assertTrue(((View) dialog.findViewById(R.id.weather_widget_nodetails).getParent()).getHeight() > 0);
        dialog.findViewById(R.id.weather_widget_nodetails_date_city).performClick();
        // The click does not run the picker here; the start is only recorded, so the intent is
        // taken from the shadow and the ProvinceActivity is built from it by hand.
        Intent picker = shadowOf(noWeather).getNextStartedActivity();
        assertEquals(ProvinceActivity.class.getName(), picker.getComponent().getClassName());
        ProvinceActivity cities = Robolectric.buildActivity(ProvinceActivity.class, picker).setup().get();

        // Locate: the device has no fix, so the picker asks for the place it falls back to (40.05, 116.3).
        cities.findViewById(R.id.weather_locate).performClick();
        TextView located = cities.findViewById(R.id.weather_location_city);
        // The located name comes back from the geocode server, so the check waits for it rather
        // than asserting at once.
        await(home, () -> "Haidian".contentEquals(located.getText()));

        // Search: "bei" finds Beijing; picking it saves it while the weather server is down.
        ((EditText) cities.findViewById(R.id.search_edit)).setText("bei");
        ListView list = cities.findViewById(R.id.search_list_item);
        await(home, () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // A nonzero adapter count does not create row views; populateItems makes them so that
        // getChildAt(0) has a row to click.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Picking a row finishes the picker even though the weather server is still down.
        assertTrue(cities.isFinishing());
        Rectangle refresh = find(clock, "UpdateRectangle");
        // With no weather to fetch, the widget shows its refresh rectangle and "Unknown city".
        await(home, () -> refresh.isVisible() && texts(clock).contains("Unknown city"));

        weather.start();
        weather.pointSettings();
        // With the weather server now up, the refresh tap fetches the picked city, whose 21.5
        // degree temperature appears in the expected text.
        tapOn(home, refresh);
        await(home, () -> texts(clock).contains("Beijing  Clear 21.5°C"));
    }

    @Test
    public void whenTheSearchAndGeocodeServersCannotAnswerThePickerFallsBackAndSaysSo() throws Exception {
        // Starting, pointing and then stopping leaves the settings aimed at a search server that
        // no longer answers; the geocode server is treated the same way.
        search.start();
        search.pointSettings();
        search.stop();
        geocode.start();
        geocode.pointSettings();
        geocode.stop();
        HomeScreen.installApps();
        HomeScreen home = new HomeScreen().start();
        // Built with no intent, unlike the picker in the first test.
        ProvinceActivity cities = Robolectric.buildActivity(ProvinceActivity.class).setup().get();
        ((EditText) cities.findViewById(R.id.search_edit)).setText("bei");
        // Typing shows the clear button, and with no search answer the hot-city list stays
        // visible.
        await(home, () -> cities.findViewById(R.id.clear_btn).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, cities.findViewById(R.id.search_weather_hot_city).getVisibility());

        // Locate: the wait ends and the row says that the place was not found.
        cities.findViewById(R.id.weather_locate).performClick();
        // The locate click shows a wait dialog, which is caught as the latest dialog before
        // waiting for it to close.
        Dialog wait = ShadowDialog.getLatestDialog();
        TextView located = cities.findViewById(R.id.weather_location_text);
        await(home, () -> !wait.isShowing());
        // Once the wait closes, the location row holds the location_failed text rather than a
        // city.
        assertEquals(cities.getString(R.string.location_failed), located.getText().toString());
    }
}
