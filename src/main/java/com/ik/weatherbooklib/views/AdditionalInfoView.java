/*
 * Shows details for one chosen day and hour of a forecast. Sunrise, sunset, wind, humidity,
 * precipitation, cloud cover, pressure and visibility come from a ForecastTable. When the layout
 * has a day table, it also shows up to 15 day cells, each with a date, temperature, description
 * and icon from an HourlyWeatherTable. setWeatherData stores both tables and writes the cell
 * dates; updateView(day, hour) then refreshes the texts and the cells. Selection is shown by
 * disabling a cell. The tap handler and updateTable share selectedDay, and a tap reports the new
 * day to the DayChangeListener. Every value is formatted through units, which defaults to metric.
 */
package com.ik.weatherbooklib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ik.weatherbooklib.settings.Language;
import com.ik.weatherbooklib.settings.Units;
import com.ik.weatherbooklib.settings.WeatherPreferenceManager;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.DateUtils;
import unnamed.ForecastTable;
import unnamed.HourlyWeatherTable;
import unnamed.ResourceIds;
import unnamed.ResourceIds.LayoutIds;
import unnamed.ResourceIds.ViewIds;

public class AdditionalInfoView extends LinearLayout {

    /**
     * Source of the per-day and per-hour detail values; while it is null, updateView leaves the
     * detail texts unchanged.
     */
    private ForecastTable additionalData;

    private TextView cloudcoverView;

    /**
     * Cells from the four table rows in row order; the index is both the cell's tag and its day
     * offset from today.
     */
    private View[] dayCells;

    private HourlyWeatherTable mainData;

    private TextView percipitationView;

    private TextView windView;

    private TextView humidityView;
    private TextView pressureView;
    private TextView visibilityView;
    private TextView sunriseView;
    private TextView sunsetView;

    private TableLayout table;

    /**
     * Index of the disabled (selected) cell; the default 0 matches cell 0 being disabled at
     * creation.
     */
    private int selectedDay;

    /**
     * Hour whose weather the cells currently show. fillTable sets it to -1 so that the next
     * updateTable redraws every cell.
     */
    private int selectedHour;

    private Units units;

    private DayChangeListener dayChangeListener;

    private CellClickListener clickListener;

    /**
     * Size of dayCells. The four rows together may hold at most 15 children, or the fill loops
     * overrun the array. updateTable and fillTable index cells by day, so the rows must supply a
     * cell for every day used.
     */
    private final static int DAYS = 15;

    public AdditionalInfoView(Context context) {
        super(context);
        createDefaultView();
    }

    public AdditionalInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createDefaultView();
    }

    public AdditionalInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        createDefaultView();
    }

    /**
     * The day table is optional in the layout; without it, dayCells and clickListener stay null
     * and only the detail texts are used.
     */
    private void createDefaultView() {
        TableRow row;

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = (View) inflater.inflate(LayoutIds.view_addinfo, this);

        units = Units.METRIC;

        windView = (TextView) v.findViewById(ViewIds.info_wind);
        humidityView = (TextView) v.findViewById(ViewIds.info_humidity);
        percipitationView = (TextView) v.findViewById(ViewIds.info_percipitation);
        cloudcoverView = (TextView) v.findViewById(ViewIds.info_cloudcover);
        pressureView = (TextView) v.findViewById(ViewIds.info_pressure);
        visibilityView = (TextView) v.findViewById(ViewIds.info_visibility);
        sunriseView = (TextView) v.findViewById(ViewIds.info_sunrise);
        sunsetView = (TextView) v.findViewById(ViewIds.info_sunset);
        table = (TableLayout) v.findViewById(ViewIds.day_table);

        if (table != null) {
            // Runs across all four rows, so numbering continues from row to row; if the first row
            // has 4 cells they get tags 0–3 and the second row starts at 4.
            int k = 0;
            dayCells = new View[DAYS];
            clickListener = new CellClickListener();

            // Table first row.
            row = (TableRow) v.findViewById(ViewIds.first_row);
            for (int i = 0; i < row.getChildCount(); i++) {
                dayCells[k] = row.getChildAt(i);
                dayCells[k].setOnClickListener(clickListener);
                // The tag is stored as an autoboxed Integer, which CellClickListener casts back to
                // get the day index.
                dayCells[k].setTag(k);
                k++;
            }

            // Table second row.
            row = (TableRow) v.findViewById(ViewIds.second_row);
            for (int i = 0; i < row.getChildCount(); i++) {
                dayCells[k] = row.getChildAt(i);
                dayCells[k].setOnClickListener(clickListener);
                dayCells[k].setTag(k);
                k++;
            }

            // Table third row.
            row = (TableRow) v.findViewById(ViewIds.third_row);
            for (int i = 0; i < row.getChildCount(); i++) {
                dayCells[k] = row.getChildAt(i);
                dayCells[k].setOnClickListener(clickListener);
                dayCells[k].setTag(k);
                k++;
            }

            // Table fourth row.
            row = (TableRow) v.findViewById(ViewIds.fourth_row);
            for (int i = 0; i < row.getChildCount(); i++) {
                dayCells[k] = row.getChildAt(i);
                dayCells[k].setOnClickListener(clickListener);
                dayCells[k].setTag(k);
                k++;
            }

            // Marks day 0 as selected, matching the initial selectedDay of 0.
            dayCells[0].setEnabled(false);
        }
    }

    /**
     * Labels cell i with the date today plus i days, for every day mainData reports. Month and
     * weekday names come from resources, and the locale comes from the saved language.
     */
    private void fillTable() {
        if (mainData != null && table != null) {
            long time;
            Date date;
            int dayCount;
            TextView dayView;
            SimpleDateFormat format;
            String[] weekDays;
            String[] months;
            DateFormatSymbols symbols;
            WeatherPreferenceManager preferences;

            // The data has changed, so the next updateView redraws every cell even if it asks for
            // the hour shown last.
            selectedHour = -1;
            dayCount = mainData.getDayCount();

            // Init date format.
            preferences = WeatherPreferenceManager.getInstance(getContext()
                    .getApplicationContext());
            Language language = preferences.getLanguage();
            format = DateUtils.createFormat("EEE MMM dd", new Locale(language.getShortName()));
            // The pattern "EEE MMM dd" uses only short weekday and short month names, and both are
            // replaced below, so the default-locale symbols matter only for other fields.
            symbols = new DateFormatSymbols();

            // Set months.
            months = getContext().getResources().getStringArray(ResourceIds.ArrayIds.months);
            symbols.setShortMonths(months);
            weekDays = getContext().getResources().getStringArray(
                    ResourceIds.ArrayIds.days_week);
            // Short weekdays are indexed from 1, so slot 0 stays empty.
            String[] newWeek = new String[8];
            // The first resource entry lands at index 1, which is Calendar.SUNDAY. The array must
            // hold at most seven names.
            for (int i = 0; i < weekDays.length; i++)
                newWeek[i + 1] = weekDays[i];
            symbols.setShortWeekdays(newWeek);

            format.setDateFormatSymbols(symbols);

            // Dates are computed from the current clock, not from the data. For example, i = 2
            // labels the cell with the day after tomorrow.
            time = System.currentTimeMillis();
            for (int i = 0; i < dayCount; i++) {
                date = new Date(DateUtils.addDays(time, i));
                dayView = (TextView) dayCells[i].findViewById(ViewIds.date);
                dayView.setText(format.format(date));
            }
        }
    }

    private void notifyDayChanged(int selectedDay) {
        if (dayChangeListener != null) {
            dayChangeListener.onDayChanged(selectedDay);
        }
    }

    /**
     * Writes the temperature (converted by units), the description and the icon for the given day
     * and hour into the child views of one cell.
     */
    private void updateCellWeather(View cellView, int day, int hour) {
        String temp;
        TextView temperature;
        TextView description;
        ImageView weatherIcon;

        temp = units.convertTemperature(mainData.getTemp(day, hour));
        temperature = (TextView) cellView.findViewById(ViewIds.temperature);
        temperature.setText(temp);

        description = (TextView) cellView.findViewById(ViewIds.description);
        description.setText(mainData.getDescription(day, hour));

        weatherIcon = (ImageView) cellView.findViewById(ViewIds.weather_icon);
        weatherIcon.setImageResource(mainData.getIconResource(day, hour));
    }

    /**
     * Cell contents depend only on the hour, so all cells are redrawn only when the hour changes.
     * A change of day just moves the disabled marker. For example, going from day 0 hour 12 to day
     * 3 hour 12 redraws nothing, disables cell 3 and re-enables cell 0.
     */
    private void updateTable(int selectedDay, int selectedHour) {
        if (selectedHour != this.selectedHour) {
            for (int i = 0; i < DAYS; i++)
                updateCellWeather(dayCells[i], i, selectedHour);
        }

        // After a tap, CellClickListener has already set selectedDay and moved the marker, so an
        // updateView for that day finds them equal and skips this block.
        if (selectedDay != this.selectedDay) {
            dayCells[selectedDay].setEnabled(false);
            dayCells[this.selectedDay].setEnabled(true);
        }

        this.selectedHour = selectedHour;
        this.selectedDay = selectedDay;
    }

    public void setDayChangeListener(DayChangeListener dayChangeListener) {
        this.dayChangeListener = dayChangeListener;
    }

    /**
     * Affects only values written later; cell temperatures are rewritten only after setWeatherData
     * or when updateView gets a different hour.
     */
    public void setUnits(Units u) {
        units = u;
    }

    /**
     * Either table may be null. A null hourly table leaves the cell dates unchanged, and a null
     * forecast table makes updateView skip the detail texts.
     */
    public void setWeatherData(final ForecastTable addData, final HourlyWeatherTable data) {
        additionalData = addData;
        mainData = data;

        fillTable();
    }

    /**
     * Does nothing unless the view is VISIBLE, so callers must call it again after showing the
     * view. Sunrise and sunset depend only on day; the other values use both day and hour.
     */
    public void updateView(int day, int hour) {
        if (getVisibility() == VISIBLE) {
            if (additionalData != null) {
                sunriseView.setText(units
                        .convertTime(additionalData.getSunrise(day)));
                sunsetView.setText(units.convertTime(additionalData.getSunset(day)));
                windView.setText(units.convertSpeed(additionalData.getWindSpeed(day,
                        hour)));
                humidityView.setText(units.convertPercent(additionalData.getHumidity(
                        day, hour)));
                percipitationView.setText(units
                        .convertPrecipLevel(additionalData.getPrecipMM(day, hour)));
                cloudcoverView.setText(units.convertPercent(additionalData.getCloudCover(
                        day, hour)));
                pressureView.setText(units.convertPressure(additionalData.getPressure(
                        day, hour)));
                visibilityView.setText(units.convertDistance(additionalData
                        .getVisibility(day, hour)));
            }

            if (table != null && mainData != null) {
                updateTable(day, hour);
            }
        }
    }

    /**
     * Moves the selection marker and updates selectedDay directly, then reports the tapped index.
     * It does not redraw any cell contents.
     */
    class CellClickListener implements View.OnClickListener {

        private CellClickListener() {
        }

        @Override
        public void onClick(View view) {
            view.setEnabled(false);
            dayCells[selectedDay].setEnabled(true);
            selectedDay = (Integer) view.getTag();
            notifyDayChanged(selectedDay);
        }

    }

    /**
     * Receives the tapped cell's index, which is its day offset from today.
     */
    public interface DayChangeListener {
        public void onDayChanged(int day);
    }
}
