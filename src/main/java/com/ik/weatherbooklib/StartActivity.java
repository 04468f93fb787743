/*
 * Hosts the main weather screen: it picks the current city, fetches its forecast in the background
 * and shows it on a sliding time picker over a temperature-coloured background. onCreate builds
 * the views and sets startupPending, and the first scheduleRefresh call then loads weather with a
 * loading indicator. A GsonTask calls back into onResult, which stores the data on the city and
 * redraws the slider and background. While the slider shows the current time, one shared Runnable
 * ticks the clock at each minute boundary; onPause stops it and onResume starts it again. The
 * parsed result is kept in a static field for StatisticActivity to read.
 */
package com.ik.weatherbooklib;

import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ik.weatherbooklib.dto.weather.WeatherDataDto;
import com.ik.weatherbooklib.settings.WeatherPreferenceManager;
import com.ik.weatherbooklib.views.MenuView;
import com.ik.weatherbooklib.views.SlidingView;
import com.ik.weatherbooklib.views.TimeLineView;

import unnamed.CityWeather;
import unnamed.ContentLayoutBuilder;
import unnamed.DateUtils;
import unnamed.Edition;
import com.ik.weatherbooklib.util.ColorsFromTemperature;
import unnamed.GsonTask;
import unnamed.PermissionHelper;
import unnamed.ResourceIds.DimenIds;
import unnamed.ResourceIds.LayoutIds;
import unnamed.ResourceIds.StringIds;
import unnamed.ResourceIds.ViewIds;
import unnamed.WeatherApi;
import unnamed.WeatherRepository;

public class StartActivity extends BaseActivity implements
		MenuView.MenuItemsClickListener, SlidingView.TimePickListener, GsonTask.ResultListener<WeatherDataDto>
{
	/**
	 * Last fetch result, including null on failure; StatisticActivity reads its climate averages.
	 */
	public static WeatherDataDto currentWeather;
	private MenuView menu;

	/**
	 * One shared instance, so removeCallbacks in cancelRefresh finds the posted tick and at most
	 * one is queued.
	 */
	private Runnable refreshRunnable = new RefreshTask();
	private ContentLayoutBuilder activityDelegate;
	private SlidingView slider;
	private CityWeather city;
	private GsonTask<WeatherDataDto> fetchTask;
	/**
	 * True from onCreate until the first scheduleRefresh call, which reads it and then clears it.
	 */
	private boolean startupPending;

	/**
	 * The gradient uses half the screen height, e.g. a 1920 px tall display gives 960. With no
	 * weather data the temperature falls back to 0.
	 */
	private void updateBackground(int dayOffset, int hour)
	{
		final Display display = getWindowManager().getDefaultDisplay();
		final int dayHeight;
		// Display.getSize exists from API 13; older devices fall back to getHeight.
		if (Build.VERSION.SDK_INT >= 13)
		{
			Point point = new Point();
			display.getSize(point);
			dayHeight = point.y;
		}
		else
			dayHeight = display.getHeight();

		findViewById(ViewIds.base).setBackgroundDrawable(
				ColorsFromTemperature.getColorGradient(
						city != null && city.getWeatherData() != null ?
								city.getWeatherData().getInterpolatedData().getTemp(dayOffset, hour) : 0,
						DateUtils.isDaytime(hour),
						dayHeight / 2));

	}

	/**
	 * When city is null, the timezone and this.city are left as they are and nothing is fetched.
	 */
	private void loadWeather(CityWeather city, boolean preload)
	{
		if (preload)
			showLoading();

		if (city != null)
		{
			DateUtils.setTimeZone(city.getKey());
			// The field is replaced only for a different city, so an equal city keeps the object
			// that already holds weather data.
			if (!city.equals(this.city))
				this.city = city;

			// Kept in a field so onDestroy can detach and cancel it; results arrive in onResult.
			fetchTask = new GsonTask<WeatherDataDto>(WeatherDataDto.class);
			fetchTask.setListener(this);
			final double latitude = city.getCity().getLatitude();
			final double longitude = city.getCity().getLongitude();
			// Coordinates are joined as "lat,lon", e.g. 51.5 and -0.12 give "51.5,-0.12".
			fetchTask.execute(WeatherApi.PREMIUM_URL, latitude + "," + longitude);
		}
	}

	private void restartClock(boolean now)
	{
		// With now false, the clock is rearmed only when the slider is back on the current time.
		if (now || slider.isCurrentTimeDisplaying())
		{
			// Cancel first so a second call never queues a duplicate tick.
			cancelRefresh();
			getHandler().postDelayed(refreshRunnable, DateUtils.millisToNextMinute(System.currentTimeMillis()));
		}
	}

	private void initViews()
	{
		loadingView = findViewById(ViewIds.loading);
		updateBackground(0, DateUtils.getLocalHour(System.currentTimeMillis()));
		slider = (SlidingView)findViewById(ViewIds.slider);
		slider.setTimePickListener(this);
		slider.getTimeLine().getButtonBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				StartActivity.this.onBackPressed();
			}
		});

		menu = (MenuView)findViewById(ViewIds.base_menu);
		// Brings the menu into the collapsed state saved by onDestroy.
		if (menu.isCollapsed() != getWeatherPreferences().isMenuCollapsed())
			menu.toggle();

		getResources().getDimension(DimenIds.text_size_description);
	}

	private void cancelRefresh()
	{
		getHandler().removeCallbacks(refreshRunnable);
	}

	private void refreshClock()
	{
		long time = System.currentTimeMillis();
		// The tick posts itself again for the next minute boundary while the slider accepts the
		// new time; a false result ends the chain.
		if (slider.updateDateAndTime(time))
			getHandler().postDelayed(refreshRunnable, DateUtils.millisToNextMinute(time));
		else
			cancelRefresh();
	}

	@Override
	public void onResult(WeatherDataDto weather)
	{
		// Hidden before any check, so the indicator also goes away on failure.
		hideLoading();
		// Assigned before validation, so a failed fetch clears the data StatisticActivity would
		// chart.
		currentWeather = weather;

		if (weather == null)
		{
			Toast.makeText(getApplicationContext(), StringIds.toast_error_no_weather, Toast.LENGTH_LONG)
					.show();
			return;
		}

		if (weather.getCurrentCondition() == null || weather.getWeather() == null)
		{
			Toast.makeText(getApplicationContext(), StringIds.toast_error_no_weather, Toast.LENGTH_LONG)
					.show();
			return;
		}

		// city is set here, because loadWeather assigns this.city before it starts the fetch.
		final WeatherRepository weatherData = new WeatherRepository(weather, city.getKey());
		city.setWeatherData(weatherData);
		updateBackground(0, DateUtils.getLocalHour(System.currentTimeMillis()));
		slider.updateWeatherInfo(city);
	}

	@Override
	protected void scheduleRefresh()
	{
		super.scheduleRefresh();
		// On the first call a missing city is expected, since onCreate opened the city search;
		// later calls with no city close the screen.
		if (city == null)
		{
			if (!startupPending)
				finish();

		}
		else if (slider.isCurrentTimeDisplaying())
			loadWeather(city, startupPending);

		startupPending = false;
	}

	@Override
	protected void hideConnectionDialog()
	{
		// The refresh is scheduled before the base class hides the dialog.
		scheduleRefresh();
		super.hideConnectionDialog();
	}

	@Override
	public void onBackPressed()
	{
		// Back first folds the timeline into the switcher; only a second press leaves the
		// activity.
		if (slider.getTimeLine().getState() == TimeLineView.State.TIMELINE)
		{
			slider.getTimeLine().changeState(TimeLineView.State.SWITCHER);
		}
		else
			super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		activityDelegate = Edition.getCurrent().getCallback().createView();
		activityDelegate.onAttach(this);
		super.setContentView(LayoutIds.activity_start);
		ViewGroup root = activityDelegate.createRoot(this);
		activityDelegate.bindContent(root);

		// Tablets bind the content to the root three times in all.
		if (WBook.isTablet())
		{
			activityDelegate.bindContent(root);
			activityDelegate.bindContent(root);
		}

		city = WBook.getWeatherData();
		if (city == null)
			citySearch(null);
		else
		{
			Edition.getCurrent().getCallback().onActivityReady(this);
		}

		// Set after the city check, so the first scheduleRefresh does not finish while the city
		// search is open.
		startupPending = true;
		initViews();
		String[] permissions = new String[] {
			android.Manifest.permission.ACCESS_FINE_LOCATION
		};
		// Location permission is requested with code 1; the result goes to the edition callback in
		// onRequestPermissionsResult.
		PermissionHelper.requestAll(this, permissions, new int[] { 1 });
	}

	@Override
	protected void onDestroy()
	{
		getWeatherPreferences().setMenuState(menu.isCollapsed());
		if (fetchTask != null)
		{
			// The listener is cleared before cancelling, so a late result cannot reach onResult on
			// a destroyed activity.
			fetchTask.setListener(null);
			fetchTask.cancel(true);
		}
		activityDelegate.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		loadWeather(WBook.getWeatherData(), true);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		activityDelegate.onPause();
		// Stops the minute tick; onResume rearms it with restartClock(true).
		cancelRefresh();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Edition.getCurrent().getCallback().onPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		activityDelegate.onResume();

		// Units are read on each resume, so a change made in settings shows on return.
		slider.setUnits(WeatherPreferenceManager.getInstance(getApplicationContext()).getUnits());
		if (city != null)
			slider.updateWeatherInfo(city);

		restartClock(true);
	}

	@Override
	public void onTimeChanged(int dayOffset, int hour)
	{
		// Picking a time away from now leaves the clock stopped; returning to now starts it again.
		restartClock(false);
		updateBackground(dayOffset, hour);
	}

	@Override
	public void openSettings(View item)
	{
		final Intent intent = new Intent(this, SettingsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void openStatistic(View item)
	{
		final Intent intent = new Intent(this, StatisticActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	class RefreshTask implements Runnable
	{
		@Override
		public void run()
		{
			refreshClock();
		}
	}

	@Override
	public void citySearch(View menuItem)
	{
		Intent intent = new Intent(this, CityActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
