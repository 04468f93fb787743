/*
 * Places a home-screen widget for London and lets UpdateWidgetService fill it. The widget then
 * hides its progress view and shows the city, the current temperature, one thermometer band,
 * tomorrow's weekday and a temperature range per day, and its update and main areas respond to
 * clicks. A second test feeds synthetic weather from weather() straight into the service to pin
 * which of five thermometer images shows at each band edge. shownThermometer() finds the single
 * visible band, and text() reads a widget text view.
 */
package com.ik.weatherbooklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ik.weatherbookfree.R;
import com.ik.weatherbookfree.R.id;
import com.ik.weatherbooklib.dto.weather.WeatherDataDto;
import com.ik.weatherbooklib.settings.Units;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /** Six days of two samples each, the current temperature given. */
    static WeatherDataDto weather(int currentTemp) {
        // Day d gets minimum d and maximum 10+d, fixed sunrise and sunset, and two hourly samples
        // at 0 and 1200 of 0 °C with code 113. For d=1 that gives the "+1°...+11°" expected below.
        StringBuilder days = new StringBuilder();
        for (int d = 0; d < 6; d++) {
            days.append(d == 0 ? "" : ",").append("{\"maxtempC\":\"").append(10 + d).append("\",\"mintempC\":\"").append(d)
                    .append("\",\"astronomy\":[{\"sunrise\":\"07:00 AM\",\"sunset\":\"05:00 PM\"}],\"hourly\":[")
                    .append("{\"time\":\"0\",\"tempC\":\"0\",\"weatherCode\":\"113\",\"weatherDesc\":[{\"value\":\"Clear\"}]},")
                    .append("{\"time\":\"1200\",\"tempC\":\"0\",\"weatherCode\":\"113\",\"weatherDesc\":[{\"value\":\"Clear\"}]}]}");
        }
        // The given temperature goes only into current_condition, so only the thermometer depends
        // on it.
        return new Gson().fromJson("{\"data\":{\"current_condition\":[{\"temp_C\":\"" + currentTemp
                + "\",\"weatherCode\":\"113\",\"weatherDesc\":[{\"value\":\"Clear\"}]}],\"weather\":[" + days + "]}}",
                WeatherDataDto.class);
    }

    /**
     * Returns the id of the visible band view, or 0 when none is visible. Resource ids are never
     * 0, so the assertion fails as soon as a second visible band is found.
     */
    static int shownThermometer(View widget) {
        int shown = 0;
        for (int thermometer : new int[]{id.wiget_plus30, id.wiget_plus15, id.wiget_0, id.wiget_min15, id.wiget_min30}) {
            if (widget.findViewById(thermometer).getVisibility() == View.VISIBLE) {
                assertEquals(0, shown);
                shown = thermometer;
            }
        }
        return shown;
    }

    @Test
    public void aPlacedWidgetShowsTheCurrentCitysWeatherAndFiveDays() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = placeWidgetForLondon(widgets);
        // Right after placement, before the service has run, the widget shows its progress view.
        assertEquals(View.VISIBLE, widgets.getViewFor(widgetId).findViewById(id.wiget_progress).getVisibility());

        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(UpdateWidgetService.class.getName(), start.getComponent().getClassName());
        // The service is built from the very intent the provider started and run with flags 0 and
        // start id 1.
        Robolectric.buildService(UpdateWidgetService.class, start).create().startCommand(0, 1);
        // The main area turning visible is the sign that the service has filled the widget.
        assertTrue(Host.runUntil(() -> widgets.getViewFor(widgetId).findViewById(id.wiget_main).getVisibility() == View.VISIBLE, 15000));

        View widget = widgets.getViewFor(widgetId);
        WeatherDataDto feed = MainScreenTest.londonFeed();
        assertEquals(View.INVISIBLE, widget.findViewById(id.wiget_progress).getVisibility());
        assertEquals("London", text(widget, id.wiget_today_city));
        assertEquals(Units.METRIC.convertTemperature(feed.getCurrentCondition().getTempC()), text(widget, id.wiget_today_temperature));
        assertTrue(shownThermometer(widget) != 0);
        Calendar tomorrow = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK counts from 1 for Sunday, so subtracting 1 indexes the days_week array from
        // 0.
        assertEquals(app.getResources().getStringArray(R.array.days_week)[tomorrow.get(Calendar.DAY_OF_WEEK) - 1],
                text(widget, id.wiget_dayofweek1));
        // A sign is optional, followed by digits, a degree sign, three literal dots, then the same
        // again.
        assertTrue(text(widget, id.wiget_daytemperature5).matches("[+-]?\\d+°\\.\\.\\.[+-]?\\d+°"));

        widget.findViewById(id.wiget_update).performClick();
        // The update button's broadcast must be the first one recorded, with the standard widget
        // update action.
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, shadowOf(app).getBroadcastIntents().get(0).getAction());
        widget.findViewById(id.wiget_main).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theThermometerBandsHaveStrictBounds() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = placeWidgetForLondon(widgets);
        UpdateWidgetService service = Robolectric.buildService(UpdateWidgetService.class).create().get();
        // The service is started with an empty intent, and onResult is then called directly, so no
        // feed is fetched in this test.
        service.onStart(new Intent(), 1);
        // Pairs of current temperature and expected band. 31 gives plus30, while 30 and 16 give
        // plus15. 15 and 1 give 0, and 0 and -14 give min15. -15 gives min30. So each band's lower
        // edge is exclusive.
        int[][] bands = {{31, id.wiget_plus30}, {30, id.wiget_plus15}, {16, id.wiget_plus15}, {15, id.wiget_0},
                {1, id.wiget_0}, {0, id.wiget_min15}, {-14, id.wiget_min15}, {-15, id.wiget_min30}};
        for (int[] band : bands) {
            service.onResult(weather(band[0]));
            // The message names the temperature that failed.
            assertEquals("at " + band[0], band[1], shownThermometer(widgets.getViewFor(widgetId)));
        }
        // Day 1 of the synthetic data has minimum 1 and maximum 11, shown with explicit signs.
        assertEquals("+1°...+11°", text(widgets.getViewFor(widgetId), id.wiget_daytemperature1));
    }

    /** Saves London as the current city and places a widget on the home screen. */
    static int placeWidgetForLondon(ShadowAppWidgetManager widgets) {
        MainScreenTest.saveLondon("0.0");
        // Returns the new widget's id, which the tests use to look up its view.
        return widgets.createWidget(WeatherBookWidgetProvider.class, R.layout.widget_layout);
    }

    static String text(View widget, int viewId) {
        // The view must be a TextView; any other view fails the test with a ClassCastException.
        return ((TextView) widget.findViewById(viewId)).getText().toString();
    }
}
