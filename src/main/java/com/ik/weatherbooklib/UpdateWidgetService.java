/*
 * Refreshes every home-screen widget of WeatherBookWidgetProvider with the current city's weather.
 * onStart loads the stored city, builds a weekday formatter from localized day names and calls
 * loadWeather, which fires an asynchronous GsonTask. onResult then receives the parsed response,
 * wraps it in a WeatherRepository on the city, and redraws each widget with today's
 * conditions, a thermometer level and five day forecasts before stopping the service. city,
 * dayFormat and startTime are set in onStart and read later in the callback, so onStart must run
 * first.
 */
package com.ik.weatherbooklib;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.ik.weatherbooklib.dto.weather.WeatherDataDto;
import com.ik.weatherbooklib.settings.Language;
import com.ik.weatherbooklib.settings.Units;
import com.ik.weatherbooklib.settings.WeatherPreferenceManager;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.CityWeather;
import unnamed.DateUtils;
import unnamed.GsonTask;
import unnamed.HourlyWeatherTable;
import unnamed.ResourceIds.ArrayIds;
import unnamed.ResourceIds.LayoutIds;
import unnamed.ResourceIds.ViewIds;
import unnamed.WeatherApi;
import unnamed.WeatherRepository;

public class UpdateWidgetService extends Service implements GsonTask.ResultListener<WeatherDataDto> {
    /**
     * City whose weather is shown; set in onStart or loadWeather, and given the fetched
     * WeatherRepository in onResult.
     */
    private CityWeather city;

    private GsonTask<WeatherDataDto> weatherRequest;

    /**
     * Formats dates as short weekday names, using the localized names installed in onStart.
     */
    private SimpleDateFormat dayFormat;

    /**
     * Zone offset returned by DateUtils.getOffset when the service starts; formatDay takes a
     * different date path when it is zero.
     */
    private long startTime;

    /**
     * Returns the weekday label for a day relative to today, where 1 means tomorrow.
     */
    private String formatDay(int day, int hour) {
        long currentTimeMillis = System.currentTimeMillis();
        // With a zero offset the date comes from DateUtils.utcMillisAt for that day and hour;
        // otherwise day 0 is now and other days are now shifted by DateUtils.addDays.
        final Date date = startTime == 0 ? new Date(DateUtils.utcMillisAt(currentTimeMillis, day, hour))
                : day == 0 ? new Date(currentTimeMillis) : new Date(DateUtils.addDays(currentTimeMillis, day));
        return dayFormat.format(date);
    }

    /**
     * Fills the five forecast slots for days 1 to 5 from the interpolated table. Each slot gets an
     * icon taken at the same local hour as today, a weekday label, and a range built as the
     * converted minimum, three dots, then the converted maximum.
     */
    private void fillDayViews(RemoteViews views, int hour, Units units) {
        HourlyWeatherTable interpolatedData = city.getWeatherData().getInterpolatedData();
        views.setImageViewResource(ViewIds.wiget_daywicon1, interpolatedData.getIconResource(1, hour));
        views.setTextViewText(ViewIds.wiget_dayofweek1, formatDay(1, hour));
        String tempRange = new StringBuilder(units.convertTemperature(interpolatedData.getMinTemp(1))).append("...")
                .append(units.convertTemperature(interpolatedData.getMaxTemp(1))).toString();
        views.setTextViewText(ViewIds.wiget_daytemperature1, tempRange);

        views.setImageViewResource(ViewIds.wiget_daywicon2, interpolatedData.getIconResource(2, hour));
        views.setTextViewText(ViewIds.wiget_dayofweek2, formatDay(2, hour));
        tempRange = new StringBuilder(units.convertTemperature(interpolatedData.getMinTemp(2))).append("...")
                .append(units.convertTemperature(interpolatedData.getMaxTemp(2))).toString();
        views.setTextViewText(ViewIds.wiget_daytemperature2, tempRange);

        views.setImageViewResource(ViewIds.wiget_daywicon3, interpolatedData.getIconResource(3, hour));
        views.setTextViewText(ViewIds.wiget_dayofweek3, formatDay(3, hour));
        tempRange = new StringBuilder(units.convertTemperature(interpolatedData.getMinTemp(3))).append("...")
                .append(units.convertTemperature(interpolatedData.getMaxTemp(3))).toString();
        views.setTextViewText(ViewIds.wiget_daytemperature3, tempRange);

        views.setImageViewResource(ViewIds.wiget_daywicon4, interpolatedData.getIconResource(4, hour));
        views.setTextViewText(ViewIds.wiget_dayofweek4, formatDay(4, hour));
        tempRange = new StringBuilder(units.convertTemperature(interpolatedData.getMinTemp(4))).append("...")
                .append(units.convertTemperature(interpolatedData.getMaxTemp(4))).toString();
        views.setTextViewText(ViewIds.wiget_daytemperature4, tempRange);

        views.setImageViewResource(ViewIds.wiget_daywicon5, interpolatedData.getIconResource(5, hour));
        views.setTextViewText(ViewIds.wiget_dayofweek5, formatDay(5, hour));
        tempRange = new StringBuilder(units.convertTemperature(interpolatedData.getMinTemp(5))).append("...")
                .append(units.convertTemperature(interpolatedData.getMaxTemp(5))).toString();
        views.setTextViewText(ViewIds.wiget_daytemperature5, tempRange);
    }

    private void loadWeather(final CityWeather data) {
        // The time zone is set from the city key before the request, so later DateUtils calls use
        // that city's local time.
        DateUtils.setTimeZone(data.getKey());

        if (!data.equals(city)) {
            city = data;
        }

        // A new task is created per load with this service as listener, so onResult runs when the
        // parsed WeatherDataDto is ready.
        weatherRequest = new GsonTask<>(WeatherDataDto.class);
        weatherRequest.setListener(this);
        double lat = data.getCity().getLatitude();
        double lng = data.getCity().getLongitude();
        // The query is latitude and longitude joined by a comma, e.g. 50.45 and 30.52 give
        // "50.45,30.52".
        weatherRequest.execute(WeatherApi.PREMIUM_URL, lat + "," + lng);
    }

    /**
     * Receives the parsed response, stores it on the current city and redraws every widget
     * instance of the provider.
     */
    @Override
    public void onResult(WeatherDataDto resultData) {
        WeatherRepository weatherData = new WeatherRepository(resultData, this.city.getKey());

        this.city.setWeatherData(weatherData);

        Context context = getApplicationContext();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context,
                WeatherBookWidgetProvider.class));

        // Sets the zone again from the city key so getLocalHour gives the city's hour, which
        // indexes today's column of the interpolated table.
        DateUtils.setTimeZone(this.city.getKey());
        int todayHour = DateUtils.getLocalHour(System.currentTimeMillis());
        Units units = WeatherPreferenceManager.getInstance(context).getUnits();
        int temp = this.city.getWeatherData().getInterpolatedData().getTemp(0, todayHour);

        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), LayoutIds.widget_layout);

            // All five thermometer images are hidden first, then exactly one is shown.
            views.setViewVisibility(ViewIds.wiget_0, View.INVISIBLE);
            views.setViewVisibility(ViewIds.wiget_min15, View.INVISIBLE);
            views.setViewVisibility(ViewIds.wiget_min30, View.INVISIBLE);
            views.setViewVisibility(ViewIds.wiget_plus15, View.INVISIBLE);
            views.setViewVisibility(ViewIds.wiget_plus30, View.INVISIBLE);

            // Picks the level with strict bounds: 31 gives plus30, 20 gives plus15, 0 is not above
            // 0 so gives min15, and -15 gives min30.
            views.setViewVisibility(temp > 30 ? ViewIds.wiget_plus30 : temp > 15 ? ViewIds.wiget_plus15
                    : temp > 0 ? ViewIds.wiget_0 : temp > -15 ? ViewIds.wiget_min15 : ViewIds.wiget_min30,
                    View.VISIBLE);

            // Today's block and the forecasts are filled only when the response has both current
            // conditions and weather entries; otherwise those views keep the layout's defaults.
            if ((resultData != null) && resultData.getCurrentCondition() != null && resultData.getWeather() != null) {
                views.setImageViewResource(ViewIds.wiget_today_weathericon,
                        this.city.getWeatherData().getInterpolatedData().getIconResource(0, todayHour));
                views.setTextViewText(ViewIds.wiget_today_city, this.city.getArea());
                views.setTextViewText(ViewIds.wiget_today_temperature, units.convertTemperature(this.city
                        .getWeatherData().getInterpolatedData().getTemp(0, todayHour)));
                views.setTextViewText(ViewIds.wiget_today_weatherdiscription, this.city.getWeatherData()
                        .getInterpolatedData().getDescription(0, todayHour));
                fillDayViews(views, todayHour, units);
            }

            // Swaps the progress indicator shown by the provider back to the main content.
            views.setViewVisibility(ViewIds.wiget_main, View.VISIBLE);
            views.setViewVisibility(ViewIds.wiget_progress, View.INVISIBLE);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
        // Stops the service once every widget is pushed, since nothing else remains after the
        // result is drawn.
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // When no current city is stored, no request is made, the widgets stay as they are and the
        // service stops.
        city = WBook.getWeatherData();
        startTime = DateUtils.getOffset(System.currentTimeMillis());

        Language language = WeatherPreferenceManager.getInstance(getApplicationContext()).getLanguage();
        dayFormat = DateUtils.createFormat("EEE", new Locale(language.getShortName()));
        final DateFormatSymbols symbols = new DateFormatSymbols();
        final String[] daysOfWeek = getResources().getStringArray(ArrayIds.days_week);
        // DateFormatSymbols indexes short weekdays by Calendar constants, with Sunday as 1, so
        // slot 0 stays unused and the resource names fill slots 1 upward. The resource array must
        // therefore start with Sunday and hold at most seven names.
        final String[] dayOfWeek = new String[8];
        for (int i = 0; i < daysOfWeek.length; i++)
            dayOfWeek[i + 1] = daysOfWeek[i];
        symbols.setShortWeekdays(dayOfWeek);
        dayFormat.setDateFormatSymbols(symbols);
        if (city != null)
            loadWeather(city);
        else
            stopSelf();
        super.onStart(intent, startId);
    }
}
