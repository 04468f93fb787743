/*
 * Robolectric checks of the statistics screen, first against the London feed and then against
 * hand-made weather. The first test opens the main screen through MainScreenTest and confirms that
 * its statistics menu item asks for StatisticActivity. It then builds that activity and compares
 * the pager's charts, page by page, with the feed's climate averages. chart() finds each chart by
 * the title of its first series, whichever page is showing. The second test sets the static
 * StartActivity.currentWeather and the units preference directly, builds a fresh activity after
 * each change, and restores both in its finally block.
 */
package com.ik.weatherbooklib.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ik.weatherbookfree.R.id;
import com.ik.weatherbooklib.Host;
import com.ik.weatherbooklib.MainScreenTest;
import com.ik.weatherbooklib.StartActivity;
import com.ik.weatherbooklib.StatisticActivity;
import com.ik.weatherbooklib.WBook;
import com.ik.weatherbooklib.dto.weather.WeatherDataDto;
import com.ik.weatherbooklib.dto.weather.WeatherStatisticDto.Month;
import com.ik.weatherbooklib.settings.Units;
import com.ik.weatherbooklib.settings.WeatherPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.UnitConverter;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /** The chart whose first series has the given title, among the pages the pager holds. */
    static LineChart chart(ViewPager pager, String firstTitle) {
        // The loop returns the first match, so a second chart whose first series has the same
        // title is never reached. A miss ends in an AssertionError naming the title rather than in
        // null.
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each page must be a ViewGroup whose first child is the LineChart; a page laid out
            // otherwise stops the search with a ClassCastException instead of being skipped.
            LineChart chart = (LineChart) ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
            if (chart.chartLineObj.get(0).title.equals(firstTitle)) {
                return chart;
            }
        }
        throw new AssertionError("no chart " + firstTitle);
    }

    @Test
    public void theClimateChartsShowTheFeedsMonthlyFigures() {
        // The statistics activity built below is given no weather of its own. The test relies on
        // the main screen having left the London feed in StartActivity.currentWeather, the field
        // the second test sets by hand.
        StartActivity main = MainScreenTest.openLondon("0.0").get();
        main.findViewById(id.base_menu_statistic).performClick();
        // Robolectric records the started intent but does not launch the activity, so the click is
        // only checked for naming StatisticActivity, and the activity is built separately below.
        assertEquals(StatisticActivity.class.getName(), Host.started(main).get(0));

        StatisticActivity statistics = Robolectric.buildActivity(StatisticActivity.class).setup().get();
        List<Month> months = MainScreenTest.londonFeed().getClimateAverages();
        TextView title = statistics.findViewById(id.title);
        ViewPager pager = statistics.findViewById(id.view_pager);
        // There are three pages: temperature, rainfall, and dry and snow days, each reached later
        // through its icon.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Temperature (°C)", title.getText().toString());
        LineChart temperatures = chart(pager, "Average min");
        // The temperature chart has four series. The loop checks only the first (avgMinTemp) and
        // the last (absMaxTemp) for all twelve months, with a delta of 0, so in metric units the
        // chart must carry the feed's figures unchanged.
        assertEquals(4, temperatures.chartLineObj.size());
        for (int i = 0; i < 12; i++) {
            assertEquals(months.get(i).avgMinTemp, temperatures.chartLineObj.get(0).values[i], 0);
            assertEquals(months.get(i).absMaxTemp, temperatures.chartLineObj.get(3).values[i], 0);
        }

        // Clicking an icon changes the title, while chart() still finds the rainfall chart by its
        // first series title whatever page is current.
        statistics.findViewById(id.icon_rainfallamount).performClick();
        assertEquals("Rainfall (mm)", title.getText().toString());
        // Index 6 is the seventh entry of the climate list. The rainfall chart's second series is
        // expected to hold the monthly total, not the daily figure its first series is titled
        // after.
        assertEquals(months.get(6).avgMonthlyRainfall, chart(pager, "Daily rainfall").chartLineObj.get(1).values[6], 0);

        statistics.findViewById(id.icon_averageweather).performClick();
        assertEquals("Dry and snow days", title.getText().toString());
        // In the third chart the first series is titled Dry days and the second holds snow days,
        // checked here for the first month.
        assertEquals(months.get(0).avgSnowDays, chart(pager, "Dry days").chartLineObj.get(1).values[0], 0);
    }

    @Test
    public void imperialUnitsGiveFahrenheitAndInchesAndNoWeatherGivesZeroSeries() {
        // With no weather at all the activity must still build, and every point of the temperature
        // chart's third series is expected to be 0.
        StartActivity.currentWeather = null;
        StatisticActivity empty = Robolectric.buildActivity(StatisticActivity.class).setup().get();
        for (float v : chart((ViewPager) empty.findViewById(id.view_pager), "Average min").chartLineObj.get(2).values) {
            assertEquals(0f, v, 0);
        }

        // The test expects mode 0 to turn 25.4 into 1.0 and mode 1 to return it unchanged; the
        // imperial rainfall figures below follow the same division by 25.4.
        assertEquals(1.0, UnitConverter.convert(25.4, 0), 1e-6);
        assertEquals(25.4, UnitConverter.convert(25.4, 1), 0);
        // The units setting lives in a shared preference object, so it outlasts this activity; the
        // finally block puts it back to metric.
        WeatherPreferenceManager.getInstance(WBook.getInstance()).setUnits(Units.IMPERIAL);
        // A forecast without climate averages gives zero rainfall, whose labels run from 0.01 in down to 0.
        StartActivity.currentWeather = new Gson().fromJson("{\"data\":{}}", WeatherDataDto.class);
        StatisticActivity dry = Robolectric.buildActivity(StatisticActivity.class).setup().get();
        assertArrayEquals(new float[]{0.01f, 0f},
                ((LineChartFloatAxis) chart((ViewPager) dry.findViewById(id.view_pager), "Daily rainfall")).chartYData, 0);
        // The feed holds one month only: -1.5 °C, 29.3 °F, 2.54 mm a day and 76.2 mm a month.
        StartActivity.currentWeather = new Gson().fromJson("{\"data\":{\"ClimateAverages\":[{\"month\":["
                + "{\"avgMinTemp\":\"-1.5\",\"avgMinTemp_F\":\"29.3\",\"avgDailyRainfall\":\"2.54\",\"avgMonthlyRainfall\":\"76.2\"}"
                + "]}]}}", WeatherDataDto.class);
        try {
            StatisticActivity statistics = Robolectric.buildActivity(StatisticActivity.class).setup().get();
            ViewPager pager = statistics.findViewById(id.view_pager);
            assertEquals("Temperature (°F)", ((TextView) statistics.findViewById(id.title)).getText().toString());
            // 29.3 equals both the feed's _F figure and -1.5 × 1.8 + 32, so either source for
            // Fahrenheit passes this check.
            assertEquals(29.3f, chart(pager, "Average min").chartLineObj.get(0).values[0], 0);
            statistics.findViewById(id.icon_rainfallamount).performClick();
            assertEquals("Rainfall (in)", ((TextView) statistics.findViewById(id.title)).getText().toString());
            LineChart rainfall = chart(pager, "Daily rainfall");
            assertTrue(rainfall instanceof LineChartFloatAxis);
            // 2.54 / 25.4 = 0.1 in for the daily series and 76.2 / 25.4 = 3.0 in for the monthly
            // one, compared within 1e-4 to allow for float error.
            assertArrayEquals(new float[]{0.1f, 3.0f}, new float[]{rainfall.chartLineObj.get(0).values[0],
                    rainfall.chartLineObj.get(1).values[0]}, 1e-4f);
            // In imperial units only the rainfall chart switches to the float-axis class; the
            // temperature chart stays a plain LineChart.
            assertFalse(chart(pager, "Average min") instanceof LineChartFloatAxis);
        } finally {
            // Both statics are shared by every test in the run, so they are reset even when an
            // assertion above fails.
            StartActivity.currentWeather = null;
            WeatherPreferenceManager.getInstance(WBook.getInstance()).setUnits(Units.METRIC);
        }
    }
}
