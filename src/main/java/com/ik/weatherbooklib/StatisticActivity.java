/*
 * Shows a city's monthly climate averages as three swipeable line charts: temperature, rainfall,
 * and dry and snow days. onCreate takes the months from StartActivity.currentWeather when present;
 * otherwise an empty list gives all-zero charts. The unit preference is read once and picks
 * Celsius or Fahrenheit fields, the rainfall conversion and the unit label in the title. Header
 * icons move the ViewPager to a page, and each page change updates the title and highlights the
 * matching icon. The adapter builds a fresh chart for a page each time the pager instantiates it.
 */
package com.ik.weatherbooklib;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ik.weatherbooklib.dto.weather.WeatherStatisticDto.Month;
import com.ik.weatherbooklib.settings.Units;
import com.ik.weatherbooklib.views.LineChart;
import com.ik.weatherbooklib.views.LineChartFloatAxis;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContentLayoutBuilder;
import unnamed.Edition;
import unnamed.ResourceIds.ArrayIds;
import unnamed.ResourceIds.LayoutIds;
import unnamed.ResourceIds.StringIds;
import unnamed.ResourceIds.ViewIds;
import unnamed.UnitConverter;

public class StatisticActivity extends BaseActivity
{
	/**
	 * One chart line: a hex colour string, one value per month and a legend title.
	 */
	public class ChartSeries
	{
		public String color;
		public float[] values;
		public String title;

		public ChartSeries(String color, float[] values, String title)
		{
			this.color = color;
			this.values = values;
			this.title = title;
		}
	}

	/**
	 * Defaults to empty, so the charts show zeros when no climate data was loaded.
	 */
	private List<Month> months = new ArrayList<Month>();
	private int unitIndex;
	private Units units;
	private ViewPager pager;
	private IconHeader header;
	private ContentLayoutBuilder helper;

	private ChartPagerAdapter chartAdapter;

	private List<ChartSeries> buildDaysSeries(List<Month> months)
	{
		List<ChartSeries> res = new ArrayList<ChartSeries>();

		// Twelve slots, one per month; the list may hold at most twelve entries, and a shorter one
		// leaves the remaining months at 0.
		float[] dryDays = new float[12];
		for (int i = 0; i < months.size(); i++)
			dryDays[i] = months.get(i).avgDryDays;

		res.add(new ChartSeries("#ddb744", dryDays, getResources().getString(StringIds.monthly_avg_dry_days)));

		float[] snowDays = new float[12];
		for (int i = 0; i < months.size(); i++)
			snowDays[i] = months.get(i).avgSnowDays;

		res.add(new ChartSeries("#859599", snowDays, getResources().getString(StringIds.monthly_avg_snow_days)));

		return res;
	}

	private List<ChartSeries> buildRainfallSeries(List<Month> months)
	{
		List<ChartSeries> res = new ArrayList<ChartSeries>();
		float[] daily = new float[12];
		for (int i = 0; i < months.size(); i++)
			daily[i] = (float)UnitConverter.convert(months.get(i).avgDailyRainfall, unitIndex);

		res.add(new ChartSeries("#6bbe79", daily, getString(StringIds.monthly_avg_daily_rainfall)));

		float[] monthly = new float[12];
		for (int i = 0; i < months.size(); i++)
			monthly[i] = (float)UnitConverter.convert(months.get(i).avgMonthlyRainfall, unitIndex);

		res.add(new ChartSeries("#ec5454", monthly, getString(StringIds.monthly_avg_rainfall)));

		return res;
	}

	/**
	 * Four series in fixed order and colour: average min, average max, absolute min, absolute max,
	 * using the Celsius fields.
	 */
	private List<ChartSeries> buildMetricTempSeries(List<Month> months)
	{
		List<ChartSeries> res = new ArrayList<ChartSeries>();

		float[] avgMin = new float[12];
		for (int i = 0; i < months.size(); i++)
			avgMin[i] = months.get(i).avgMinTemp;

		res.add(new ChartSeries("#6ad6f3", avgMin, getString(StringIds.monthly_avg_min)));

		float[] avgMax = new float[12];
		for (int i = 0; i < months.size(); i++)
			avgMax[i] = months.get(i).avgMaxTemp;

		res.add(new ChartSeries("#eca94a", avgMax, getString(StringIds.monthly_avg_max)));

		float[] absMin = new float[12];
		for (int i = 0; i < months.size(); i++)
			absMin[i] = months.get(i).absMinTemp;

		res.add(new ChartSeries("#286cae", absMin, getString(StringIds.monthly_avg_abs_min)));

		float[] absMax = new float[12];
		for (int i = 0; i < months.size(); i++)
			absMax[i] = months.get(i).absMaxTemp;

		res.add(new ChartSeries("#ec5454", absMax, getString(StringIds.monthly_avg_abs_max)));

		return res;
	}

	/**
	 * Same four series as the metric builder, in the same order and colours, but from the
	 * Fahrenheit fields.
	 */
	private List<ChartSeries> buildImperialTempSeries(List<Month> months)
	{
		List<ChartSeries> res = new ArrayList<ChartSeries>();

		float[] avgMin = new float[12];
		for (int i = 0; i < months.size(); i++)
			avgMin[i] = months.get(i).avgMinTemp_F;

		res.add(new ChartSeries("#6ad6f3", avgMin, getString(StringIds.monthly_avg_min)));

		float[] avgMax = new float[12];
		for (int i = 0; i < months.size(); i++)
			avgMax[i] = months.get(i).avgMaxTemp_F;

		res.add(new ChartSeries("#eca94a", avgMax, getString(StringIds.monthly_avg_max)));

		float[] absMin = new float[12];
		for (int i = 0; i < months.size(); i++)
			absMin[i] = months.get(i).absMinTemp_F;

		res.add(new ChartSeries("#286cae", absMin, getString(StringIds.monthly_avg_abs_min)));

		float[] absMax = new float[12];
		for (int i = 0; i < months.size(); i++)
			absMax[i] = months.get(i).absMaxTemp_F;

		res.add(new ChartSeries("#ec5454", absMax, getString(StringIds.monthly_avg_abs_max)));

		return res;
	}

	private void initUnits()
	{
		// unitIndex stays 0 unless units are METRIC, when it becomes 1; it indexes the unit-label
		// arrays and is passed to UnitConverter.
		units = getWeatherPreferences().getUnits();

		if (units == Units.METRIC)
			unitIndex = 1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		helper = Edition.getCurrent().getCallback().createView();
		setContentView(helper.buildLayout(this, LayoutIds.fragment_info_airport_weather_statistics));
		ViewGroup root = helper.createRoot(this);
		helper.bindContent(root);

		if (WBook.isTablet())
		{
			helper.bindContent(root);
			helper.bindContent(root);
		}

		// Both checks matter: currentWeather is null after a failed fetch, and the averages may be
		// absent even when it is set.
		if (StartActivity.currentWeather != null && StartActivity.currentWeather.getClimateAverages() != null)
			months = StartActivity.currentWeather.getClimateAverages();

		// Units must be known before the header and charts are built, since both read units and
		// unitIndex.
		initUnits();
		header = new IconHeader((RelativeLayout)findViewById(ViewIds.icon_block),
				(TextView)findViewById(ViewIds.title));
		chartAdapter = new ChartPagerAdapter();
		pager = (ViewPager)findViewById(ViewIds.view_pager);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageSelected(int index)
			{
				switch (index)
				{
					// Default also covers page 0, so any index other than 1 or 2 shows the
					// temperature title.
					default:
						header.showTemperatureTitle();
						break;
					case 1:
						header.showRainfallTitle();
						break;
					case 2:
						header.showAverageTitle();
						break;
				}

			}
		});
		pager.setAdapter(chartAdapter);
		// Set by hand because the listener does not fire for the page shown first.
		header.showTemperatureTitle();
	}

	/**
	 * Ties the three icons to the pager pages 0, 1 and 2 and keeps the title and icon highlight in
	 * step with the page.
	 */
	class IconHeader
	{
		RelativeLayout iconBlock;
		TextView titleView;
		ImageButton temperatureButton, rainfallButton, averageButton;

		public IconHeader(RelativeLayout root, TextView titleView)
		{
			this.iconBlock = root;
			this.titleView = titleView;

			temperatureButton = (ImageButton)iconBlock.findViewById(ViewIds.icon_temperature);
			rainfallButton = (ImageButton)iconBlock.findViewById(ViewIds.icon_rainfallamount);
			averageButton = (ImageButton)iconBlock.findViewById(ViewIds.icon_averageweather);

			temperatureButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0)
				{
					pager.setCurrentItem(0);

				}
			});

			rainfallButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					pager.setCurrentItem(1);
				}
			});

			averageButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0)
				{
					pager.setCurrentItem(2);
				}
			});
		}

		/**
		 * Clears every highlight so that only the icon of the shown page ends up grey.
		 */
		private void resetButtonTints()
		{
			temperatureButton.setBackgroundColor(Color.TRANSPARENT);
			rainfallButton.setBackgroundColor(Color.TRANSPARENT);
			averageButton.setBackgroundColor(Color.TRANSPARENT);
		}

		public void showTemperatureTitle()
		{
			resetButtonTints();
			// Builds e.g. "<title> (<label>)", with the label taken from the temperature array at
			// unitIndex, so the arrays need at least two entries.
			String title = getString(StringIds.monthly_avg_temperature) + " " + "(" +
					getResources().getStringArray(ArrayIds.temperature)[unitIndex] + ")";
			titleView.setText(title);
			temperatureButton.setBackgroundColor(Color.GRAY);
		}

		public void showRainfallTitle()
		{
			resetButtonTints();
			String title = getString(StringIds.monthly_avg_rainfall_title) + " " + "(" +
					getResources().getStringArray(ArrayIds.precipMM)[unitIndex] + ")";
			titleView.setText(title);
			rainfallButton.setBackgroundColor(Color.GRAY);
		}

		public void showAverageTitle()
		{
			resetButtonTints();
			// The average page shows a title without a unit label.
			titleView.setText(StringIds.monthly_avg_weather);
			averageButton.setBackgroundColor(Color.GRAY);
		}
	}

	/**
	 * Uses the View-based PagerAdapter callbacks; each page is a ScrollView that is also the key
	 * object the pager tracks.
	 */
	class ChartPagerAdapter extends PagerAdapter
	{
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2)
		{
			((ViewPager)arg0).removeView((ScrollView)arg2);
		}

		@Override
		public void finishUpdate(View arg0)
		{
		}

		@Override
		public int getCount()
		{
			// Three pages, matching the three header icons and the cases in instantiateItem.
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return "";
		}

		@Override
		public Object instantiateItem(View container, int position)
		{
			LineChart chart = null;
			switch (position)
			{
				case 0:
				{
					// In imperial units the temperature chart gets an extra argument of 10, and
					// rainfall uses LineChartFloatAxis with 0.5f.
					chart = units == Units.IMPERIAL ?
							new LineChart(getBaseContext(), buildImperialTempSeries(months), 10) :
							new LineChart(getBaseContext(), buildMetricTempSeries(months));
				}
					break;

				case 1:
				{
					chart = units == Units.IMPERIAL ?
							new LineChartFloatAxis(getBaseContext(), buildRainfallSeries(months), 0.5f) :
							new LineChart(getBaseContext(), buildRainfallSeries(months));
				}
					break;

				case 2:
				{
					chart = new LineChart(getBaseContext(), buildDaysSeries(months));
				}
					break;
			}

			ScrollView scroll = new ScrollView(getBaseContext());
			FrameLayout.LayoutParams hp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			// Margins are in pixels: 10 left, right and bottom, none on top.
			hp.setMargins(10, 0, 10, 10);
			scroll.setLayoutParams(hp);
			scroll.addView(chart);
			((ViewPager)container).addView(scroll, 0);
			// The ScrollView is returned as the key, so isViewFromObject can compare identity and
			// destroyItem can remove it.
			return scroll;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0 == (ScrollView)arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1)
		{
		}

		@Override
		public Parcelable saveState()
		{
			// Nothing is saved, so pages are rebuilt from months after a restore.
			return null;
		}

		@Override
		public void startUpdate(View arg0)
		{
		}
	}
}
