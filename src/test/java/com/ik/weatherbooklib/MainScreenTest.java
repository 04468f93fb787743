package com.ik.weatherbooklib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ik.weatherbookfree.R.id;
import com.ik.weatherbooklib.dto.city.CityDto;
import com.ik.weatherbooklib.dto.weather.CurrentConditionDto;
import com.ik.weatherbooklib.dto.weather.WeatherDataDto;
import com.ik.weatherbooklib.settings.Units;
import com.ik.weatherbooklib.util.ColorsFromTemperature;
import com.ik.weatherbooklib.views.SlidingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.CityWeather;
import unnamed.DateUtils;
import unnamed.HttpJsonClient;
import unnamed.WeatherApi;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    static final String LONDON = "{\"areaName\":[{\"value\":\"London\"}],\"country\":[{\"value\":\"United Kingdom\"}],"
            + "\"region\":[{\"value\":\"City of London\"}],\"weatherUrl\":[{\"value\":\"\"}],"
            + "\"latitude\":51.517,\"longitude\":-0.106,\"population\":7556900}";

    /** Saves London as the current city, as the city list does when it is tapped. */
    public static void saveLondon() {
        WBook.getDataHolder().open();
        WBook.getDataHolder().getCityDao().setCurrent(new CityWeather(new Gson().fromJson(LONDON, CityDto.class), "0.0"));
        WBook.getDataHolder().close();
    }

    @Test
    public void theSavedCityShowsItsWeatherFromTheFeed() {
        saveLondon();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        ViewPager pager = activity.findViewById(id.weather_pager);
        assertTrue(Host.runUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 15, 15000));

        CurrentConditionDto now = new HttpJsonClient()
                .fetchJson(WeatherDataDto.class, WeatherApi.PREMIUM_URL, "51.517,-0.106").getCurrentCondition();
        List<String> page = Host.texts(pager);
        assertEquals("London", page.get(0));
        assertTrue(page.contains(Units.METRIC.convertTemperature(now.getTempC())));

        SlidingView slider = activity.findViewById(id.slider);
        slider.open();
        assertEquals(Units.METRIC.convertSpeed(now.getWindspeedKmph()).toString(),
                ((TextView) activity.findViewById(id.info_wind)).getText().toString());
        assertEquals(Units.METRIC.convertPercent(now.getHumidity()).toString(),
                ((TextView) activity.findViewById(id.info_humidity)).getText().toString());

        int hour = DateUtils.getLocalHour(System.currentTimeMillis());
        GradientDrawable background = (GradientDrawable) activity.findViewById(id.base).getBackground();
        assertArrayEquals(ColorsFromTemperature.getColorGradient(now.getTempC(), DateUtils.isDaytime(hour), 1f).getColors(),
                background.getColors());
    }
}
