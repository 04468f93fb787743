/*
 * Implements a sliding drawer whose handle holds a pager of days and a time line, and whose
 * content is an extra-information view for the chosen day and hour. Selecting a page, changing the
 * time line or changing the day in the information view each updates the other two views and
 * reports the day offset and hour to a TimePickListener. The selected day and hour are read from
 * TimeLineView.Mode.DAYS and HOURS through getCurrentTime, which serve as the shared time state.
 * Touches inside the time line go to the handle's children instead of dragging the drawer. The
 * fields are wired in onFinishInflate, so the other methods depend on inflation having finished.
 */
package com.ik.weatherbooklib.views;

import android.content.Context;
import android.widget.SlidingDrawer;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ik.weatherbooklib.settings.Units;

import unnamed.CityInfo;
import unnamed.CityWeather;
import unnamed.DatabaseManager;
import unnamed.ResourceIds;
import unnamed.WeatherPagerAdapter;

public class SlidingView extends SlidingDrawer implements ViewPager.OnPageChangeListener,
        AdditionalInfoView.DayChangeListener, SlidingDrawer.OnDrawerCloseListener,
        SlidingDrawer.OnDrawerOpenListener, TimeLineView.OnTimeChangeListener {
    private ViewPager weatherPager;
    private TimeLineView timeLine;
    private AdditionalInfoView additionalInfo;
    private WeatherPagerAdapter adapter;
    /**
     * A single rectangle reused by both hit tests.
     */
    private final Rect mChildHitRect = new Rect();
    private CityWeather weatherData;
    private TimePickListener listener;

    public SlidingView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    public SlidingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // Only descends into the handle when the touch lies within the time line. The time line's
    // rect is in the handle's coordinates, so it is moved by the handle's offset in the drawer.
    private boolean hitChilds(View rootView, int x, int y) {
        Rect rect = mChildHitRect;
        timeLine.getHitRect(rect);
        rect.offset(rootView.getLeft(), rootView.getTop());
        if (rect.contains(x, y)) {
            return hitTimeLineChilds(rootView, x, y);
        }

        return false;
    }

    /**
     * Recurses through nested view groups and shifts the point into each group's local
     * coordinates. A FrameLayout, or any view that is not a group, is tested by its own hit rect,
     * and the first match returns true. The shared rect is overwritten here, but hitChilds does
     * not read it again after this call.
     */
    private boolean hitTimeLineChilds(View src, int x, int y) {
        if (src instanceof ViewGroup && !(src instanceof FrameLayout)) {
            x = x - src.getLeft();
            y = y - src.getTop();
            ViewGroup group = (ViewGroup) src;
            for (int i = 0, n = group.getChildCount(); i < n; i++) {
                if (hitTimeLineChilds(group.getChildAt(i), x, y)) {
                    return true;
                }
            }

            return false;
        }

        Rect rect = mChildHitRect;
        src.getHitRect(rect);
        return rect.contains(x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves the event to the handle's children, so the time line gets the
        // touch instead of the drawer's drag.
        if (hitChilds(getHandle(), (int) event.getX(), (int) event.getY())) {
            return false;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        View handle = getHandle();
        // The casts require the handle to hold a ViewPager and a TimeLineView under these ids and
        // the content to be an AdditionalInfoView; otherwise inflation fails with a
        // ClassCastException.
        weatherPager = (ViewPager) handle.findViewById(ResourceIds.ViewIds.weather_pager);
        adapter = new WeatherPagerAdapter(getContext());
        weatherPager.setAdapter(adapter);
        weatherPager.setOnPageChangeListener(this);

        timeLine = (TimeLineView) handle.findViewById(ResourceIds.ViewIds.time_navigation);
        timeLine.setTimeChangeListener(this);

        additionalInfo = (AdditionalInfoView) getContent();
        additionalInfo.setDayChangeListener(this);

        setOnDrawerCloseListener(this);
        setOnDrawerOpenListener(this);
    }

    public AdditionalInfoView getAdditionalInfoView() {
        return additionalInfo;
    }

    public TimeLineView getTimeLine() {
        return timeLine;
    }

    public boolean isCurrentTimeDisplaying() {
        // True only when the adapter holds a timestamp and day offset 0 is selected.
        return adapter.hasTimestamp() && TimeLineView.Mode.DAYS.getCurrentTime() == 0;
    }

    public boolean updateDateAndTime(long timestamp) {
        // Without an adapter timestamp nothing is changed and false is returned. Otherwise the
        // adapter derives the hour from the new timestamp, and that hour is pushed to the time
        // line, the information view and the listener.
        if (adapter.hasTimestamp()) {
            adapter.setTimestamp(timestamp);
            int timeUnit = adapter.getHour();
            timeLine.displayTime(TimeLineView.Mode.HOURS, timeUnit, false);
            additionalInfo.updateView(TimeLineView.Mode.DAYS.getCurrentTime(), timeUnit);
            notifyTimePickListener(TimeLineView.Mode.DAYS.getCurrentTime(), timeUnit);
            return true;
        } else {
            return false;
        }
    }

    public void updateWeatherInfo(CityWeather cityWeather) {
        if (cityWeather.getWeatherData() != null) {
            adapter.setWeatherData(cityWeather.getWeatherData().getInterpolatedData(), cityWeather.getArea());
            additionalInfo.setWeatherData(cityWeather.getWeatherData().getForecastTable(), cityWeather.getWeatherData().getInterpolatedData());
            timeLine.fillTimeLine();
            // The same weather object as before is refreshed in place, keeping the selected day
            // and hour. New weather resets the timestamp to now and moves the time line to the
            // current time.
            if (cityWeather.equals(weatherData)) {
                adapter.notifyDataSetChanged();
                additionalInfo.updateView(TimeLineView.Mode.DAYS.getCurrentTime(), TimeLineView.Mode.HOURS.getCurrentTime());
            } else {
                adapter.setTimestamp(System.currentTimeMillis());
                timeLine.showCurrentTime();
            }
            weatherData = cityWeather;
        } else {
            // With no forecast data, cached weather for the area is read from the database and
            // shown if found. weatherData is left unchanged in that case.
            DatabaseManager.getInstance().open();
            CityInfo info = DatabaseManager.getInstance().getWeatherCacheDao().getWeather(cityWeather.getArea());
            DatabaseManager.getInstance().close();

            if (info != null) {
                adapter.setCurrentWeather(info);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int page) {
        // The page index is used as the day offset.
        additionalInfo.updateView(page, TimeLineView.Mode.HOURS.getCurrentTime());
        timeLine.displayTime(TimeLineView.Mode.DAYS, page, false);
        notifyTimePickListener(page, TimeLineView.Mode.HOURS.getCurrentTime());
    }

    @Override
    public void onTimeChanged(TimeLineView.Mode mode, int timeUnit) {
        // HOURS changes the adapter's hour, and DAYS scrolls the pager to that day; any other mode
        // returns before the listener is told.
        switch (mode) {
            case HOURS:
                adapter.setHour(timeUnit);
                additionalInfo.updateView(TimeLineView.Mode.DAYS.getCurrentTime(), timeUnit);
                break;
            case DAYS:
                additionalInfo.updateView(timeUnit, TimeLineView.Mode.HOURS.getCurrentTime());
                weatherPager.setCurrentItem(timeUnit, true);
                break;
            default:
                return;
        }
        notifyTimePickListener(TimeLineView.Mode.DAYS.getCurrentTime(),
                TimeLineView.Mode.HOURS.getCurrentTime());
    }

    @Override
    public void onDayChanged(int dayOffset) {
        timeLine.displayTime(TimeLineView.Mode.DAYS, dayOffset, false);
        weatherPager.setCurrentItem(dayOffset, true);
        notifyTimePickListener(dayOffset, TimeLineView.Mode.HOURS.getCurrentTime());
    }

    @Override
    public void onDrawerClosed() {
        // The pager adapter is expanded while the drawer is closed and collapsed while it is open.
        adapter.expand();
    }

    @Override
    public void onDrawerOpened() {
        adapter.collapse();
        // Refreshes the information view as it becomes visible, so it shows the current day and
        // hour.
        additionalInfo.updateView(TimeLineView.Mode.DAYS.getCurrentTime(), TimeLineView.Mode.HOURS.getCurrentTime());
    }

    private void notifyTimePickListener(int dayOffset, int hourIndex) {
        if (listener != null) {
            listener.onTimeChanged(dayOffset, hourIndex);
        }
    }

    @Override
    public void toCurrentTime() {
        // Returns to day offset 0 and the present timestamp while keeping the selected hour.
        weatherPager.setCurrentItem(0, true);
        additionalInfo.updateView(0, TimeLineView.Mode.HOURS.getCurrentTime());
        adapter.setTimestamp(System.currentTimeMillis());
        notifyTimePickListener(0, TimeLineView.Mode.HOURS.getCurrentTime());
    }

    public void setTimePickListener(TimePickListener listener) {
        this.listener = listener;
    }

    public interface TimePickListener {

        public void onTimeChanged(int dayOffset, int timeInDay);

    }

    public void setUnits(Units units) {
        // Measure signs are created from the context before the units are passed on to the
        // information view and the adapter.
        Units.createMeasureSigns(getContext());

        additionalInfo.setUnits(units);
        adapter.setUnits(units);
    }
}
