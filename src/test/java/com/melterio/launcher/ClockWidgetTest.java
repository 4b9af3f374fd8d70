package com.melterio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.melterio.graphics.Vector4;
import com.melterio.view.ContainerView;
import com.melterio.view.Rectangle;
import com.melterio.view.RenderNode;
import com.melterio.view.ViewNode;
import com.mitara.launcher.widget.LauncherCell;
import com.mitara.launcher.widget.clock.NewProvinceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import servers.WeatherServer;

/**
 * J18: the clock widget, added by the ADD_WIDGET broadcast, shows the time, the date and the weather of
 * the city located or searched in NewProvinceActivity (on the weather server); a tap on the time opens
 * the clock app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
public class ClockWidgetTest {
    private final WeatherServer weather = new WeatherServer(0);

    @After
    public void stopServer() {
        weather.stop();
    }

    /** The texts the widget draws, in tree order. */
    private static void texts(ViewNode node, List<String> out) {
        String name = node.getName();
        if (name != null && name.startsWith("text - ") && !name.equals("text - null")) {
            out.add(name.substring(7));
        }
        if (node instanceof ContainerView) {
            for (ViewNode child : ((ContainerView) node).children()) {
                texts(child, out);
            }
        }
    }

    /**
     * Also used by CityPickerTest; the result is in depth-first tree order.
     */
    static List<String> texts(ViewNode node) {
        List<String> out = new ArrayList<>();
        texts(node, out);
        return out;
    }

    /** The images of the four time digits the widget draws, left to right. */
    private static String digits(ViewNode clock) {
        StringBuilder out = new StringBuilder();
        for (String digit : new String[] {"mHourLeftView", "mHourRightView", "mMinuteLeftView", "mMinuteRightView"}) {
            out.append(image(clock, digit)).append(' ');
        }
        return out.toString();
    }

    /**
     * 24-hour "HHmm": 09:05 gives "weather_widget_square_num_0 weather_widget_square_num_9
     * weather_widget_square_num_0 weather_widget_square_num_5 ".
     */
    private static String digits(Date time) {
        String hhmm = new SimpleDateFormat("HHmm").format(time);
        StringBuilder out = new StringBuilder();
        for (char c : hhmm.toCharArray()) {
            out.append("weather_widget_square_num_").append(c).append(' ');
        }
        return out.toString();
    }

    /**
     * Depth-first; the first node whose name or simple class name matches is cast to Rectangle,
     * and null comes back when none matches.
     */
    static Rectangle find(ViewNode node, String nameOrClass) {
        if (nameOrClass.equals(node.getName()) || nameOrClass.equals(node.getClass().getSimpleName())) {
            return (Rectangle) node;
        }
        if (node instanceof ContainerView) {
            for (ViewNode child : ((ContainerView) node).children()) {
                Rectangle found = find(child, nameOrClass);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Scene y grows upward and screen y downward, so y is flipped against HomeScreen.HEIGHT.
     */
    static void tapOn(HomeScreen home, Rectangle node) {
        Vector4 centre = node.getCenter(RenderNode.GLOBAL);
        home.tap(centre.x, HomeScreen.HEIGHT - centre.y);
    }

    /** Runs frames while the servers answer, until the condition holds (at most five seconds). */
    static void await(HomeScreen home, BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of 20 ms give about five seconds; each round runs one frame so answers reach
        // the views.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            home.frames(1);
        }
        // Rechecked after the loop so a timeout fails here.
        assertTrue(condition.getAsBoolean());
    }

    /** Another app asks the launcher to add the widget of this class, four cells by two. */
    static LauncherCell addWidget(HomeScreen home, String title, String widgetClass) {
        home.launcher.sendBroadcast(new Intent("com.android.launcher.action.ADD_WIDGET")
                .putExtra("xui.launcher.widget.name", title)
                .putExtra("xui.launcher.widget.spanx", 4)
                .putExtra("xui.launcher.widget.spany", 2)
                .putExtra("xui.launcher.widget.componentName",
                        new ComponentName(home.launcher.getPackageName(), widgetClass)));
        // The widget cell exists only after the broadcast is handled over these frames.
        home.frames(30);
        return home.cellOf(title);
    }

    private static String image(ViewNode clock, String node) {
        // The digit's image is the name of the first texture of its first material.
        return find(clock, node).getMaterial().get(0).getTexture(0).texture.getName();
    }

    @Test
    public void theClockShowsTimeDateAndThePickedCitysWeather() throws Exception {
        weather.addCity(1816670, "Beijing", "CN", 39.9, 116.4, 21.5, 18, 25, 800);
        weather.addCity(1796236, "Shanghai", "CN", 31.2, 121.5, 24, 22, 27, 500);
        weather.start();
        weather.pointSettings();
        HomeScreen.installApps();
        // Without the clock app installed, the tap on the time would have nothing to start.
        HomeScreen.installApp("com.android.deskclock", "Desk clock");
        HomeScreen home = new HomeScreen().start();

        // Taken before the widget is added; the time is accepted from either side in case the
        // minute turns meanwhile.
        Date before = new Date();
        LauncherCell clock = addWidget(home, "Clock widget", "com.mitara.launcher.widget.clock.XClockWidget");
        String time = digits(clock);
        assertTrue(time, time.equals(digits(before)) || time.equals(digits(new Date())));
        // The date uses the default locale; the list must be exactly date then "Unknown city",
        // with no weather drawn yet.
        assertEquals(List.of(new SimpleDateFormat("EEE, MMM d").format(new Date()), "Unknown city"), texts(clock));

        // A tap on the time opens the clock app.
        shadowOf(home.launcher).clearNextStartedActivities();
        tapOn(home, find(clock, "mTimeContainer"));
        assertEquals(new ComponentName("com.android.deskclock", "com.android.deskclock.MainActivity"),
                shadowOf(home.launcher).getNextStartedActivity().getComponent());

        // A tap on the weather opens the city picker, which takes the located city (Beijing, the
        // nearest to where the device is) while none is chosen; then "shang" finds Shanghai.
        tapOn(home, find(clock, "text - Unknown city"));
        Intent picker = shadowOf(home.launcher).getNextStartedActivity();
        assertEquals(NewProvinceActivity.class.getName(), picker.getComponent().getClassName());
        NewProvinceActivity cities = Robolectric.buildActivity(NewProvinceActivity.class, picker).setup().get();
        await(home, () -> texts(clock).contains("Beijing  Clear 21.5°C"));
        ((EditText) cities.findViewById(R.id.search)).setText("shang");
        ListView list = cities.findViewById(R.id.cities_listview);
        // Of the two cities loaded, only Shanghai contains "shang".
        await(home, () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(cities.isFinishing());
        // The whole-number temperature 24 is drawn as "24.0".
        await(home, () -> texts(clock).contains("Shanghai  Rain 24.0°C"));
    }
}
