/*
 * Exercises the main weather screen with London as the current city. Weather appears on the pager,
 * in the drawer and as the background gradient; an error answer gives a toast; and the time line,
 * day table, drawer, back key and menu each change what is shown. Expected values come from a
 * separate fetch of the same feed through londonFeed(), not from fixed numbers. saveLondon(),
 * londonFeed() and openLondon() are shared with the settings and widget tests. openLondon()
 * returns only after the pager holds fifteen pages.
 */
package com.ik.weatherbooklib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ik.weatherbookfree.R.id;
import com.ik.weatherbooklib.dto.city.CityDto;
import com.ik.weatherbooklib.dto.weather.CurrentConditionDto;
import com.ik.weatherbooklib.dto.weather.WeatherDataDto;
import com.ik.weatherbooklib.settings.Units;
import com.ik.weatherbooklib.settings.WeatherPreferenceManager;
import com.ik.weatherbooklib.util.ColorsFromTemperature;
import com.ik.weatherbooklib.views.SlideToUnlock;
import com.ik.weatherbooklib.views.SlidingView;
import com.ik.weatherbooklib.views.TimeLineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.CityInfo;
import unnamed.CityWeather;
import unnamed.DatabaseManager;
import unnamed.DateUtils;
import unnamed.HourlyWeatherTable;
import unnamed.HttpJsonClient;
import unnamed.WeatherApi;
import unnamed.WeatherRepository;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * A CityDto in Gson form: name, country and region as value lists, an empty weather URL,
     * coordinates and population.
     */
    static final String LONDON = "{\"areaName\":[{\"value\":\"London\"}],\"country\":[{\"value\":\"United Kingdom\"}],"
            + "\"region\":[{\"value\":\"City of London\"}],\"weatherUrl\":[{\"value\":\"\"}],"
            + "\"latitude\":51.517,\"longitude\":-0.106,\"population\":7556900}";

    /** Saves London under the given zone key as the current city, as the city list does when it is tapped. */
    public static void saveLondon(String key) {
        // The data holder is opened before and closed after the write, so each helper call leaves
        // it closed.
        WBook.getDataHolder().open();
        WBook.getDataHolder().getCityDao().setCurrent(new CityWeather(new Gson().fromJson(LONDON, CityDto.class), key));
        WBook.getDataHolder().close();
    }

    /** London's weather as the feed gives it. */
    public static WeatherDataDto londonFeed() {
        // The coordinates match LONDON's latitude and longitude, so this fetch asks for the same
        // place the saved city does.
        return new HttpJsonClient().fetchJson(WeatherDataDto.class, WeatherApi.PREMIUM_URL, "51.517,-0.106");
    }

    /** Saves London under the given zone key as the current city and opens the main screen once its fifteen days have arrived. */
    public static ActivityController<StartActivity> openLondon(String key) {
        saveLondon(key);
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        ViewPager pager = controller.get().findViewById(id.weather_pager);
        // Fifteen pages, one per day; if they have not arrived within 15 s the assertion fails
        // here.
        assertTrue(Host.runUntil(() -> pager.getAdapter().getCount() == 15, 15000));
        return controller;
    }

    @Test
    public void theSavedCityShowsItsWeatherFromTheFeed() {
        // An earlier visit's cache row, which the new weather's row must supersede.
        DatabaseManager.getInstance().open();
        // The stale row has date "then" and temperature -99, so a screen still showing it could
        // not pass the checks below.
        DatabaseManager.getInstance().getWeatherCacheDao().saveWeather("London", "then", -99, "then", 0);
        DatabaseManager.getInstance().close();
        ActivityController<StartActivity> controller = openLondon("0.0");
        StartActivity activity = controller.get();
        ViewPager pager = activity.findViewById(id.weather_pager);
        CurrentConditionDto now = londonFeed().getCurrentCondition();
        List<String> page = Host.texts(pager);
        assertEquals("London", page.get(0));
        // Units are metric by default, so the feed's Celsius value is formatted through
        // Units.METRIC.
        assertTrue(page.contains(Units.METRIC.convertTemperature(now.getTempC())));
        DatabaseManager.getInstance().open();
        CityInfo cached = DatabaseManager.getInstance().getWeatherCacheDao().getWeather("London");
        DatabaseManager.getInstance().close();
        // The date read back from the cache must be on the page, so the load must have rewritten
        // the London row.
        assertTrue(Host.texts(pager).contains(cached.getDate()));

        SlidingView slider = activity.findViewById(id.slider);
        // Opening the drawer shows the wind and humidity views checked next.
        slider.open();
        assertEquals(Units.METRIC.convertSpeed(now.getWindspeedKmph()).toString(),
                ((TextView) activity.findViewById(id.info_wind)).getText().toString());
        assertEquals(Units.METRIC.convertPercent(now.getHumidity()).toString(),
                ((TextView) activity.findViewById(id.info_humidity)).getText().toString());

        int hour = DateUtils.getLocalHour(System.currentTimeMillis());
        GradientDrawable background = (GradientDrawable) activity.findViewById(id.base).getBackground();
        // The gradient depends on the current temperature, whether the local hour counts as
        // daytime, and a factor of 1f; it must equal the screen background's colours.
        assertArrayEquals(ColorsFromTemperature.getColorGradient(now.getTempC(), DateUtils.isDaytime(hour), 1f).getColors(),
                background.getColors());

        // A feed answer without the current condition counts as no weather.
        activity.onResult(new Gson().fromJson("{\"data\":{\"error\":[{\"msg\":\"No location\"}]}}", WeatherDataDto.class));
        // onResult is called directly, so no feed request is involved in producing this toast.
        assertEquals(activity.getString(com.ik.weatherbookfree.R.string.toast_error_no_weather), ShadowToast.getTextOfLatestToast());
        // With the city gone, a new intent has nothing to load.
        WBook.getDataHolder().open();
        WBook.getDataHolder().getCityDao().delete(new Gson().fromJson(LONDON, CityDto.class));
        WBook.getDataHolder().close();
        // The intent goes to the existing activity; with London deleted there is nothing to load,
        // and the screen must stay open.
        controller.newIntent(new Intent(activity, StartActivity.class));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theTimeLineTheDayTableTheDrawerAndTheMenuChangeWhatIsShown() {
        // Zone key "10.0" is also passed to WeatherRepository below, so the expected table is
        // built for the same zone as the screen.
        ActivityController<StartActivity> controller = openLondon("10.0");
        StartActivity activity = controller.get();
        ViewPager pager = activity.findViewById(id.weather_pager);
        HourlyWeatherTable table = new WeatherRepository(londonFeed(), "10.0").getInterpolatedData();
        SlidingView slider = activity.findViewById(id.slider);
        TimeLineView timeLine = activity.findViewById(id.time_navigation);
        LinearLayout strip = activity.findViewById(id.time_line_view);
        // The screen opens with the switcher, not the strip, and shows the current time.
        assertEquals(TimeLineView.State.SWITCHER, timeLine.getState());
        assertTrue(slider.isCurrentTimeDisplaying());
        // A touch on the time line of the closed drawer is left to the time line.
        View handle = slider.getHandle();
        assertTrue(handle.getTop() > 0);
        // The touch point is the time line's centre in the drawer's coordinates: handle offset
        // plus time line offset plus half its size. A false return means the drawer leaves the
        // touch to the time line.
        assertFalse(slider.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                handle.getLeft() + timeLine.getLeft() + timeLine.getWidth() / 2f, handle.getTop() + timeLine.getTop() + timeLine.getHeight() / 2f, 0)));

        SlideToUnlock switcher = activity.findViewById(id.switcher_slider);
        // The switcher keeps its height but gets zero width before unlock(false) is called.
        switcher.layout(0, 0, 0, switcher.getHeight());
        switcher.unlock(false);
        Host.runUntil(() -> timeLine.getState() == TimeLineView.State.TIMELINE, 2000);
        assertEquals(View.VISIBLE, activity.findViewById(id.time_line_scroller).getVisibility());
        // The hour strip has one cell per hour.
        assertEquals(24, strip.getChildCount());
        // Twelve hours from now, wrapped: at 15 the pick is 3. It always differs from the current
        // hour, so the screen stops showing current time.
        int hour = (TimeLineView.Mode.HOURS.getCurrentTime() + 12) % 24;
        timeLine.displayTime(TimeLineView.Mode.HOURS, hour, true);
        assertFalse(slider.isCurrentTimeDisplaying());
        // Day 0's interpolated temperature at that hour must be on the page.
        assertTrue(Host.texts(pager).contains(Units.METRIC.convertTemperature(table.getTemp(0, hour))));
        timeLine.displayTime(TimeLineView.Mode.HOURS, 5, true);
        // Hour 5 is shown as a 12-hour label after "|  ".
        assertTrue(Host.texts(pager).stream().anyMatch(text -> text.endsWith("|  05:00 AM")));
        // Hours run 0 to 23; 24 is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> timeLine.displayTime(TimeLineView.Mode.HOURS, 24, true));

        activity.findViewById(id.switcher_mode_toggle).performClick();
        // Days mode shows fifteen cells, one per pager page.
        assertEquals(15, strip.getChildCount());
        ((TableRow) activity.findViewById(id.second_row)).getChildAt(1).performClick();
        // The second cell of the day table's second row selects page 5.
        assertEquals(5, pager.getCurrentItem());
        pager.setCurrentItem(14);
        // Moving the pager updates the days mode's current time to the same index.
        assertEquals(14, TimeLineView.Mode.DAYS.getCurrentTime());
        activity.findViewById(id.switcher_button_current).performClick();
        Host.runUntil(() -> pager.getCurrentItem() == 0, 2000);
        // The "current" button brings the pager back to page 0 and the screen back to current
        // time.
        assertTrue(slider.isCurrentTimeDisplaying());

        slider.open();
        // With the drawer open the first page is laid out horizontally; closing it turns the page
        // back to vertical.
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) pager.getChildAt(0)).getOrientation());
        slider.close();
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) pager.getChildAt(0)).getOrientation());

        activity.onBackPressed();
        assertEquals(TimeLineView.State.SWITCHER, timeLine.getState());
        // The first back press only returns the time line to the switcher and keeps the screen
        // open.
        assertFalse(activity.isFinishing());

        activity.findViewById(id.base_menu_switcher).performClick();
        // The menu switcher hides the menu buttons as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(id.base_menu_buttons).getVisibility());
        activity.findViewById(id.base_menu_citylist).performClick();
        activity.findViewById(id.base_menu_settings).performClick();
        // Host.started lists oldest first, so the city list must have been started before the
        // settings.
        assertEquals(CityActivity.class.getName() + " " + SettingsActivity.class.getName(),
                String.join(" ", Host.started(activity)));
        activity.onBackPressed();
        // With the switcher already showing, the second back press finishes the screen.
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // The collapsed menu is still recorded in the preferences after the full pause, stop and
        // destroy.
        assertTrue(WeatherPreferenceManager.getInstance(activity).isMenuCollapsed());
    }
}
