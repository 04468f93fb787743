/*
 * Builds the weather pages for a ViewPager. With live MainWeatherData there is one page per
 * forecast day. With only cached CashWeather there is a single page. Each page shows the city, the
 * date, the temperature converted to the chosen units, and the description and icon for the
 * selected hour. Each page built from live data is also written to the weather cache table through
 * StorageHelper. One of the setWeatherData overloads must run before any page is built, because it
 * creates the date formatter that showDate needs. Changes to the collapsed state, hour or time
 * call notifyDataSetChanged, and POSITION_NONE makes the pager rebuild every page.
 */
package com.ik.weatherbooklib.data;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ik.weatherbooklib.R;
import com.ik.weatherbooklib.db.StorageHelper;
import com.ik.weatherbooklib.settings.Language;
import com.ik.weatherbooklib.settings.Units;
import com.ik.weatherbooklib.settings.WeatherPreferenceManager;
import com.ik.weatherbooklib.util.TimeUtils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Pager adapter for weather pages
 * 
 */
public class WeatherPagerAdapter extends PagerAdapter {
	private final LayoutInflater lInflater;
	private MainWeatherData weatherData;
	private CashWeather cashWeather;
	private SimpleDateFormat dateFormater;
	private SimpleDateFormat dayTimeFormater;
	private final Context context;
	/**
	 * Chooses the collapsed page layout in instantiateItem.
	 */
	private boolean collapsed;
	/**
	 * Set to zero by setHour, which makes showDate build the date from the chosen hour;
	 * isCurrentTimeDisplaying treats any other value as showing the current time.
	 */
	private long daySpentTime;
	/**
	 * Hour of day passed to every weatherData lookup and to showDate.
	 */
	private int hour;
	private Units units;
	private String city = "";
	/**
	 * Applied to the top block of each new page; only expend writes it, resetting it to VISIBLE.
	 */
	private int pageTopVisibility = View.VISIBLE;
 
	public WeatherPagerAdapter(Context context) {		
		this.context = context;
		daySpentTime = TimeUtils.getDaysSpentTime(System.currentTimeMillis());
		lInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		units = Units.METRIC;
		// Gives the AM/PM marker with US symbols, which showDate appends in 12-hour mode.
		dayTimeFormater = new SimpleDateFormat("aa", Locale.US);
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		// Inflated with no parent; the page is attached by the addView call below.
		View view = lInflater.inflate(collapsed ? R.layout.item_weather_pager_collapsed	: R.layout.item_weather_pager, null);
		final LinearLayout topView = (LinearLayout) view.findViewById(R.id.page_top);
		final TextView cityName = (TextView) topView.findViewById(R.id.city_name);
		topView.setVisibility(pageTopVisibility);
		TextView date = (TextView) topView.findViewById(R.id.date);
		TextView temperature = (TextView) view.findViewById(R.id.temperature);
		final TextView description = (TextView) view.findViewById(R.id.description);
		ImageView weatherIcon = (ImageView) view.findViewById(R.id.weather_icon);
				
		// Live data wins whenever it is set; the cached values are used only without it.
		if (weatherData != null) {
			cityName.setText(city);
			showDate(date, position);
			temperature.setText(units.convertTemperature(weatherData.getTemperature(position, hour)));
			description.setText(weatherData.getWeatherDescription(position,	hour));
			weatherIcon.setImageResource(weatherData.getWeatherIcon(position, hour));	
			// insert weather data to cache table
			StorageHelper.getInstance().openDatabase();
			StorageHelper.getInstance().getWeatherCacheTable()
					.insert(city, date.getText().toString(), weatherData.getTemperature(position,hour), description.getText().toString(),
							weatherData.getWeatherIcon(position, hour));
			StorageHelper.getInstance().closeDatabase();
			
		} else if(weatherData == null && cashWeather.getCityName() != null) {
			cityName.setText(cashWeather.getCityName());
			date.setText(cashWeather.getDate());
			temperature.setText(units.convertTemperature(cashWeather.getTemperature()));
			description.setText(cashWeather.getDescription());
			weatherIcon.setImageResource(cashWeather.getWeatherIcon());
		}
		((ViewPager) collection).addView(view, 0);
		return view;
	}

	/**
	 * Picks the date from three cases: the chosen hour on the given day offset when daySpentTime
	 * is zero, the current time for day 0, and otherwise TimeUtils.getCurrentPlusDay for that
	 * offset.
	 */
	private void showDate(TextView dateView, int day) {
		Date date;
		long currentTime = System.currentTimeMillis();
		
		if (daySpentTime == 0) {
			date = new Date(TimeUtils.getDayPlusHour(currentTime, day, hour));
		} else if (day == 0) {
			date = new Date(currentTime);
		} else {
			date = new Date(TimeUtils.getCurrentPlusDay(currentTime, day));
		}
		String dateStr = dateFormater.format(date);
		// In 12-hour mode the template ends in "hh:mm ", so appending the marker gives, for
		// example, "03:15 PM".
		if (!TimeUtils.is24HourFormat()) {
			dateStr += dayTimeFormater.format(date);
		}
		dateView.setText(dateStr);
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public int getCount() {
		// Cached data alone gives exactly one page, and no data gives none.
		if (weatherData == null)
			return cashWeather == null ? 0 : 1;
		else
			return weatherData.days();
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes notifyDataSetChanged destroy and re-create all pages,
		// which is how collapse, setHour and setTime reach views that are already shown.
		return POSITION_NONE;
	}

	public void collapse() {
		collapsed = true;
		notifyDataSetChanged();
	}

	public void expend() {
		pageTopVisibility = View.VISIBLE;
		collapsed = false;
		notifyDataSetChanged();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	public void setUnits(Units units) {
		this.units = units;
	}

	public int getDisplayedHour() {
		return hour;
	}

	/**
	 * Takes both the days-spent value and the hour from one timestamp, so the pages follow that
	 * time.
	 */
	public void setTime(long time) {
		daySpentTime = TimeUtils.getDaysSpentTime(time);
		hour = TimeUtils.getDaysSpentHour(time);
		notifyDataSetChanged();
	}

	/**
	 * Zeroing daySpentTime switches showDate to hour-based dates and makes isCurrentTimeDisplaying
	 * false.
	 */
	public void setHour(int hour) {
		this.hour = hour;
		daySpentTime = 0;
		notifyDataSetChanged();
	}

	public boolean isCurrentTimeDisplaying() {
		return daySpentTime != 0;
	}

	/**
	 * Keeps any live data already set, so the cached values appear only while weatherData is null.
	 * The formatter pattern follows the device 24-hour setting, and its locale comes from the
	 * language preference.
	 */
	public void setWeatherData(CashWeather data) {
		this.cashWeather = data;
		final Language LANGUAGE = WeatherPreferenceManager
				.getInstance(context.getApplicationContext()).getLanguage();
		final String dateTemplate = TimeUtils.is24HourFormat() ? "EEE MMM dd  |  HH:mm" : "EEE MMM dd  |  hh:mm ";
		dateFormater = TimeUtils.createDateFormater(dateTemplate, new Locale(LANGUAGE.getShortName()));
		DateFormatSymbols dfs = new DateFormatSymbols();
		dfs.setShortMonths(context.getResources().getStringArray(R.array.months));
		String[] daysWeek = context.getResources().getStringArray(R.array.days_week);
		// DateFormatSymbols indexes weekdays by Calendar constants 1 to 7 and leaves index 0
		// unused, so the resource array is copied shifted by one: days_week[0] lands on SUNDAY.
		// The array must hold at most seven entries.
		String[] daysWeekFinal = new String[8];
		for(int i=0 ; i < daysWeek.length; i++) {
			daysWeekFinal[i+1] = daysWeek[i];
		}
		dfs.setShortWeekdays(daysWeekFinal);
		dateFormater.setDateFormatSymbols(dfs);
	}
	
	/**
	 * Does the same formatter setup as the CashWeather overload and also stores the city name
	 * shown on and cached for each page.
	 */
	public void setWeatherData(MainWeatherData data, String city) {
		this.weatherData = data;
		this.city = city;
		final Language LANGUAGE = WeatherPreferenceManager
				.getInstance(context.getApplicationContext()).getLanguage();
		final String dateTemplate = TimeUtils.is24HourFormat() ? "EEE MMM dd  |  HH:mm" : "EEE MMM dd  |  hh:mm ";			
		dateFormater = TimeUtils.createDateFormater(dateTemplate, new Locale(LANGUAGE.getShortName()));
		DateFormatSymbols dfs = new DateFormatSymbols();
		dfs.setShortMonths(context.getResources().getStringArray(R.array.months));
		String[] daysWeek = context.getResources().getStringArray(R.array.days_week);
		String[] daysWeekFinal = new String[8];
		for(int i=0 ; i < daysWeek.length; i++) {
			daysWeekFinal[i+1] = daysWeek[i];
		}
		dfs.setShortWeekdays(daysWeekFinal);
		dateFormater.setDateFormatSymbols(dfs);
	}
}
