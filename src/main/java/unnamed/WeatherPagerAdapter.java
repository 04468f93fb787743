/*
 * Binds forecast data to ViewPager pages. Each page shows the city name, a date line, the
 * temperature in the chosen units, a description and an icon, read from a HourlyWeatherTable at
 * the page's day and the adapter's hour, or from a single CityInfo when no table is set. setHour,
 * setTimestamp, collapse and expand call notifyDataSetChanged, and because getItemPosition answers
 * POSITION_NONE every page is rebuilt. setUnits, setCurrentWeather and setWeatherData do not
 * notify. Each page built from the table also hands what it displayed to the weather cache DAO.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ik.weatherbooklib.WBook;
import com.ik.weatherbooklib.settings.Language;
import com.ik.weatherbooklib.settings.Units;
import com.ik.weatherbooklib.settings.WeatherPreferenceManager;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One page per forecast day, or a single page built from CityInfo when no forecast table is set.
 * The page position is the day, and hour is the hour passed to the table.
 */
public class WeatherPagerAdapter extends PagerAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Uses the US locale, so the marker is always AM or PM whatever language is set.
     */
    private final SimpleDateFormat amPmFormat;
    /**
     * Null until setCurrentWeather or setWeatherData builds it. Only table-backed pages use it,
     * and those exist only after setWeatherData.
     */
    private SimpleDateFormat timeFormat;
    private int hour;

    private Units units;
    /**
     * Zero selects hour mode (set by setHour). Beyond that, updateTime and hasTimestamp only test
     * whether the value is zero; the stored time itself is never displayed.
     */
    private long timestamp;
    private CityInfo currentWeather;
    private HourlyWeatherTable weatherData;
    private String cityName = "";
    private int titleVisibility = View.VISIBLE;
    private boolean collapsed;

    public WeatherPagerAdapter(Context context) {
        this.context = context;
        timestamp = DateUtils.getOffset(System.currentTimeMillis());

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        units = Units.METRIC;
        amPmFormat = new SimpleDateFormat("aa", Locale.US);

    }

    /**
     * In hour mode the date comes from utcMillisAt with the page and hour. Otherwise page 0 shows
     * the current time and each later page shows the current time moved forward by its position in
     * days.
     */
    private void updateTime(TextView textView, int position) {
        long t = System.currentTimeMillis();
        Date date;
        if (timestamp == 0) {
            date = new Date(DateUtils.utcMillisAt(t, position, hour));
        } else if (position == 0) {
            date = new Date(t);
        } else {
            date = new Date(DateUtils.addDays(t, position));
        }
        String format = timeFormat.format(date);
        // The 12-hour pattern leaves a trailing space for the am/pm marker, which is appended
        // separately using US symbols, in the same zone as the time.
        amPmFormat.setTimeZone(timeFormat.getTimeZone());
        textView.setText(DateUtils.is24HourFormat() ? format : format + amPmFormat.format(date));
    }

    public void collapse() {
        collapsed = true;
        notifyDataSetChanged();
    }

    /**
     * Clearing timestamp switches updateTime to hour mode.
     */
    public void setHour(int hour) {
        this.hour = hour;
        timestamp = 0L;
        notifyDataSetChanged();
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = DateUtils.getOffset(timestamp);
        this.hour = DateUtils.getLocalHour(timestamp);
        notifyDataSetChanged();
    }

    public void setUnits(Units units) {
        this.units = units;
    }

    public void setCurrentWeather(CityInfo currentWeather) {
        this.currentWeather = currentWeather;
        Language language = WeatherPreferenceManager.getInstance(context.getApplicationContext()).getLanguage();
        timeFormat = DateUtils.createFormat(DateUtils.is24HourFormat() ? "EEE MMM dd  |  HH:mm" : "EEE MMM dd  |  hh:mm ", new Locale(language.getShortName()));
        DateFormatSymbols symbols = new DateFormatSymbols();
        symbols.setShortMonths(context.getResources().getStringArray(ResourceIds.ArrayIds.months));
        String[] days = context.getResources().getStringArray(ResourceIds.ArrayIds.days_week);
        // DateFormatSymbols indexes short weekdays by Calendar.DAY_OF_WEEK, which runs from 1
        // (SUNDAY) to 7, so resource entry i goes to slot i + 1 and slot 0 stays unused. The
        // resource may hold at most 7 entries.
        String[] shortDays = new String[8];
        for (int i = 0, daysLength = days.length; i < daysLength; i++) {
            String day = days[i];
            shortDays[i + 1] = day;
        }
        symbols.setShortWeekdays(shortDays);
        timeFormat.setDateFormatSymbols(symbols);
    }

    public void setWeatherData(HourlyWeatherTable weatherData, String cityName) {
        this.weatherData = weatherData;
        this.cityName = cityName;
        Language language = WeatherPreferenceManager.getInstance(context.getApplicationContext()).getLanguage();
        // Built the same way as in setCurrentWeather, so whichever setter runs last decides the
        // format.
        timeFormat = DateUtils.createFormat(DateUtils.is24HourFormat() ? "EEE MMM dd  |  HH:mm" : "EEE MMM dd  |  hh:mm ", new Locale(language.getShortName()));
        DateFormatSymbols symbols = new DateFormatSymbols();
        symbols.setShortMonths(context.getResources().getStringArray(ResourceIds.ArrayIds.months));
        String[] days = context.getResources().getStringArray(ResourceIds.ArrayIds.days_week);
        String[] shortDays = new String[8];
        for (int i = 0, daysLength = days.length; i < daysLength; i++) {
            String day = days[i];
            shortDays[i + 1] = day;
        }
        symbols.setShortWeekdays(shortDays);
        timeFormat.setDateFormatSymbols(symbols);
    }

    public void expand() {
        titleVisibility = View.VISIBLE;
        collapsed = false;
        notifyDataSetChanged();
    }

    public int getHour() {
        return hour;
    }

    public boolean hasTimestamp() {
        return timestamp != 0L;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        // With no table, one page is shown for a CityInfo and none without one, so instantiateItem
        // reaches the CityInfo branch only when currentWeather is non-null.
        if (weatherData == null) {
            return currentWeather != null ? 1 : 0;
        }
        return weatherData.getDayCount();
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every existing page as gone, so each notifyDataSetChanged rebuilds all pages.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View view;

        // The collapsed layout is skipped only on xhdpi screens narrower than 1000 in the value
        // returned by getScreenSize().x.
        if (collapsed && (WBook.getInstance().getResources().getDisplayMetrics().densityDpi != DisplayMetrics.DENSITY_XHIGH || WBook.getInstance().getScreenSize().x >= 1000)) {
            view = inflater.inflate(ResourceIds.LayoutIds.item_weather_pager_collapsed, null);
        } else {
            view = inflater.inflate(ResourceIds.LayoutIds.item_weather_pager, null);
        }

        LinearLayout pageTop = (LinearLayout) view.findViewById(ResourceIds.ViewIds.page_top);

        TextView cityTextView = (TextView) pageTop.findViewById(ResourceIds.ViewIds.city_name);
        pageTop.setVisibility(titleVisibility);

        TextView temperatureTextView = (TextView) view.findViewById(ResourceIds.ViewIds.temperature);
        TextView descriptionTextView = (TextView) view.findViewById(ResourceIds.ViewIds.description);

        ImageView imageView = (ImageView) view.findViewById(ResourceIds.ViewIds.weather_icon);

        TextView dateTextView = (TextView) pageTop.findViewById(ResourceIds.ViewIds.date);

        if (weatherData != null) {
            cityTextView.setText(cityName);

            updateTime(dateTextView, position);
            // The displayed temperature is converted to the chosen units, but saveWeather below
            // receives the raw table value.
            temperatureTextView.setText(units.convertTemperature(weatherData.getTemp(position, hour)));
            descriptionTextView.setText(weatherData.getDescription(position, hour));
            imageView.setImageResource(weatherData.getIconResource(position, hour));
            // The database is opened and closed around each save, so every page built, including
            // rebuilds after notifyDataSetChanged, triggers one saveWeather call.
            DatabaseManager.getInstance().open();
            DatabaseManager.getInstance().getWeatherCacheDao().saveWeather(cityName, dateTextView.getText().toString(), weatherData.getTemp(position, hour), descriptionTextView.getText().toString(), weatherData.getIconResource(position, hour));
            DatabaseManager.getInstance().close();

        } else if (weatherData == null && currentWeather.getName() != null) {
            cityTextView.setText(currentWeather.getName());
            dateTextView.setText(currentWeather.getDate());
            temperatureTextView.setText(units.convertTemperature(currentWeather.getTemperature()));
            descriptionTextView.setText(currentWeather.getDescription());
            imageView.setImageResource(currentWeather.getWeatherIcon());
        }
        ((ViewPager) container).addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

}
