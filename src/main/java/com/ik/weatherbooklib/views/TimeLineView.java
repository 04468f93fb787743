/*
 * A horizontal time picker that shows either a switcher panel or a scrollable strip of hour or day
 * labels. Construction inflates the layout, wires the switcher buttons and slider, fills the strip
 * from the current Mode and jumps to the current time. Unlocking the slider switches to the strip.
 * Touches on the strip are mirrored around the press point and, on release, snapped to the nearest
 * label index. A delayed Runnable then passes that index to displayTime and on to the
 * OnTimeChangeListener. Selected time and label width live in the Mode enum constants, so every
 * instance of this view shares them.
 */
package com.ik.weatherbooklib.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ik.weatherbooklib.settings.Units;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.DateUtils;
import unnamed.ResourceIds;

public class TimeLineView extends RelativeLayout {

    /**
     * Bound to the thread that constructs the view; TimePeeker runs are posted here with a delay.
     */
    private final Handler handler = new Handler();
    private final TimeScrollTouchListener scrollListener = new TimeScrollTouchListener();
    /**
     * Half the space left beside one label, used as padding on both sides of the strip so the
     * selected label sits centred.
     */
    private int scrollOffset = 0;
    private ImageButton buttonBack;
    private ImageButton buttonCurrent;
    private ToggleButton buttonMode;
    private Mode currentMode;
    private State currentState;
    private LayoutInflater inflater;
    private final SliderListener sliderListener = new SliderListener();
    private SlideToUnlock slider;
    private View switcherView;
    private TimeLineView.OnTimeChangeListener timeChangeListener;
    private LinearLayout timeLine;
    private HorizontalScrollView timeLineScroll;

    public TimeLineView(Context context) {
        super(context);
        createDefaultView();
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createDefaultView();
    }

    public TimeLineView(final Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        createDefaultView();
    }

    /**
     * Because the strip is padded by scrollOffset on both sides, scrolling to index times label
     * width centres that label; e.g. width 120 and time 5 give 600.
     */
    private int computeScrollTo(){
        return currentMode.getViewWidth() * currentMode.getCurrentTime();
    }

    /**
     * initTimeLine must run before showCurrentTime, which scrolls timeLineScroll; labels are not
     * yet measured here, so the first computed scroll target is 0.
     */
    private void createDefaultView() {
        this.currentState = State.SWITCHER;
        this.currentMode = Mode.HOURS;
        scrollListener.initScroller(this.getContext());
        this.inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceIds.LayoutIds.view_timeline, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        this.addView(view);
        this.initSwithcer(view);
        this.initTimeLine(view);
        showCurrentTime();
    }

    private void initSwithcer(final View view) {
        switcherView = view.findViewById(ResourceIds.ViewIds.state_switcher);
        buttonCurrent = (ImageButton) view.findViewById(ResourceIds.ViewIds.switcher_button_current);
        buttonCurrent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCurrentTime();
            }
        });
        buttonMode = (ToggleButton) view.findViewById(ResourceIds.ViewIds.switcher_mode_toggle);
        buttonMode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMode();
            }
        });
        slider = (SlideToUnlock) view.findViewById(ResourceIds.ViewIds.switcher_slider);
        // Unlocking the slider is the only way shown here to reach the TIMELINE state.
        slider.setLockListener(sliderListener);
    }

    private void initTimeLine(final View view) {
        timeLine = (LinearLayout) view.findViewById(ResourceIds.ViewIds.time_line_view);
        timeLineScroll = (HorizontalScrollView) view.findViewById(ResourceIds.ViewIds.time_line_scroller);
        // Touches on the strip go through TimeScrollTouchListener, which mirrors them before the
        // scroll view sees them.
        timeLineScroll.setOnTouchListener(this.scrollListener);
        // No click listener is attached here; callers reach this button through getButtonBack.
        buttonBack = (ImageButton) view.findViewById(ResourceIds.ViewIds.bt_back);

        this.fillTimeLine();
    }

    private void notifyTimeChanged(int time) {
        if (this.timeChangeListener != null) {
            this.timeChangeListener.onTimeChanged(currentMode, time);
        }
    }

    /**
     * SWITCHER hides the strip and relocks the slider; TIMELINE reveals the strip and smoothly
     * scrolls to the mode's stored time.
     */
    public void changeState(State newState) {
        switch (newState) {
            case SWITCHER:
                timeLineScroll.setVisibility(View.INVISIBLE);
                switcherView.setVisibility(View.VISIBLE);
                buttonBack.setVisibility(View.GONE);
                slider.lock(true);
                break;
            case TIMELINE:
                switcherView.setVisibility(View.INVISIBLE);
                timeLineScroll.setVisibility(View.VISIBLE);
                buttonBack.setVisibility(View.VISIBLE);
                timeLineScroll.smoothScrollTo(computeScrollTo(), 0);
                break;
            default:
                return;
        }
        currentState = newState;
    }

    public void displayTime(Mode mode, int time, boolean animate) {

        // Valid range is 0 up to maxTime exclusive; for HOURS, 23 is accepted and 24 throws.
        if (time < 0 || time >= mode.getMaxTime()) {
            throw new IllegalArgumentException("The value of the 'time' parameter must belongs to the range [0; " + mode.getMaxTime() + ")");
        }

        // For the mode not on screen, only the stored time changes, so toggling to that mode later
        // starts from it.
        if (currentMode != mode) {
            mode.setCurrentTime(time);
            return;
        }

        int currentPosition;
        currentMode.setCurrentTime(time);
        currentPosition = computeScrollTo();
        // smoothScrollBy takes a delta, so the current scroll is subtracted from the target;
        // target 600 at scroll 450 moves by 150.
        currentPosition = currentPosition - timeLineScroll.getScrollX();

        timeLineScroll.smoothScrollBy(currentPosition, 0);

        // The scroll is smooth either way; the flag only decides whether the listener hears about
        // it.
        if (animate) {
            notifyTimeChanged(time);
        }
    }

    /**
     * Clears the strip before asking the current mode to add its labels, so toggling never mixes
     * hours and days.
     */
    public void fillTimeLine() {
        timeLine.removeAllViews();
        currentMode.fillTimeLine(timeLine, inflater);
    }

    public ImageButton getButtonBack() {
        return buttonBack;
    }

    public TimeLineView.Mode getMode() {
        return currentMode;
    }


    public TimeLineView.State getState() {
        return currentState;
    }

    /**
     * The label width is taken from the first child the first time a mode is measured, so the
     * strip must already hold at least one label. A 720-pixel view with 120-pixel labels gets 300
     * pixels of padding on each side.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (currentMode.getViewWidth() == 0) {
            currentMode.setViewWidth(timeLine.getChildAt(0).getMeasuredWidth());
        }
        this.scrollOffset = (this.getMeasuredWidth() - currentMode.getViewWidth()) / 2;
        this.timeLine.setPadding(scrollOffset, 0, scrollOffset, 0);
    }

    public void setTimeChangeListener(OnTimeChangeListener listener) {
        this.timeChangeListener = listener;
    }

    /**
     * Resets both modes: HOURS to the local hour and DAYS to index 0, the first day label. It then
     * shows the current mode without onTimeChanged and calls toCurrentTime instead.
     */
    public void showCurrentTime() {
        long now = System.currentTimeMillis();
        Mode.HOURS.setCurrentTime(DateUtils.getLocalHour(now));
        Mode.DAYS.setCurrentTime(0);
        displayTime(currentMode, currentMode.getCurrentTime(), false);
        if (timeChangeListener != null) {
            timeChangeListener.toCurrentTime();
        }
    }

    /**
     * The scroll position is not adjusted here; a newly shown mode with width 0 gets its width on
     * the next measure pass.
     */
    public void toggleMode() {
        currentMode = (currentMode == Mode.HOURS) ? Mode.DAYS : Mode.HOURS;
        this.fillTimeLine();
    }

    public enum State {
        SWITCHER, TIMELINE;
    }

    /**
     * Only unlocking has an effect; relocking is driven by changeState.
     */
    class SliderListener implements SlideToUnlock.LockStateListener {

        @Override
        public void locked() {

        }

        @Override
        public void unlocked() {
            changeState(State.TIMELINE);
        }

    }

    /**
     * The position is read when the Runnable runs, so a later setPosition replaces a pending one;
     * ACTION_DOWN removes any pending run.
     */
    class TimePeeker implements Runnable {

        private int position;

        @Override
        public void run() {
            displayTime(currentMode, position, true);
        }

        void setPosition(int position) {
            this.position = position;
        }
    }

    class TimeScrollTouchListener implements View.OnTouchListener {

        private int mMaximumVelocity;
        private int mMinimumVelocity;
        private Scroller scroller;
        private float downXCoord = 0;
        private VelocityTracker velocityTracker = null;
        private final TimePeeker timePeekerRunnable = new TimePeeker();


        /**
         * Reflects X around the press point, e.g. press at 200 and finger at 260 becomes 140, so
         * the scroll view and velocity tracker see the gesture mirrored.
         */
        private void changeDirection(MotionEvent event) {
            event.setLocation(downXCoord + (downXCoord - event.getX()), event.getY());
        }

        /**
         * Simulates a fling bounded to the scrollable range, then rounds its end point to the
         * nearest label. With endX 430 and width 100, 4.3 rounds to index 4, and that index is
         * applied after the fling's duration.
         */
        private void computeScroll(int velocity) {
            int width = timeLineScroll.getWidth();
            int width2 = timeLine.getWidth();
            scroller.fling(timeLineScroll.getScrollX(), timeLineScroll.getScrollY(), velocity, 0, 0, width2 - width, 0, 0);

            // clamp the fling end position to the time line bounds
            int endX = scroller.getFinalX();
            if (endX < 0) {
                endX = 0;
            } else if (endX > width2) {
                endX = width2;
            }
            int index = Math.round(((float) endX / currentMode.getViewWidth()));
            scrollToView(index, scroller.getDuration());
        }

        private void initScroller(Context context) {
            scroller = new Scroller(context);
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
            mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        }

        private void scrollToView(int position, int duration) {
            timePeekerRunnable.setPosition(position);
            handler.postDelayed(timePeekerRunnable, duration);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // One tracker is obtained per gesture and recycled on ACTION_UP.
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    handler.removeCallbacks(timePeekerRunnable);
                    downXCoord = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    this.changeDirection(event);
                    break;
                case MotionEvent.ACTION_UP:
                    this.changeDirection(event);
                    velocityTracker.addMovement(event);
                    velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int xVelocity = (int) velocityTracker.getXVelocity();
                    // getChildCount here is the outer view's child count, which is nonzero once
                    // construction has added the inflated layout.
                    if (Math.abs(xVelocity) > mMinimumVelocity && getChildCount() > 0) {
                        computeScroll(-xVelocity);
                    } else {
                        // A slow release snaps to the label nearest the current scroll position,
                        // posted with no delay.
                        int index = Math.round(((float) timeLineScroll.getScrollX() / currentMode.getViewWidth()));
                        scrollToView(index, 0);
                    }
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    // ACTION_UP returns early because its movement was already added and the
                    // tracker has been released.
                    return v.onTouchEvent(event);
            }

            velocityTracker.addMovement(event);
            return v.onTouchEvent(event);
        }

    }

    /**
     * Each constant builds its own labels; maxTime bounds displayTime, while currentTime and the
     * label width persist across instances and mode toggles.
     */
    public enum Mode {
        DAYS(15) {
            @Override
            void fillTimeLine(LinearLayout timeLine, LayoutInflater inflater) {
                // Fifteen labels in day/month form, the first for the current day and each next
                // one a day later.
                SimpleDateFormat sdf = DateUtils.createFormat("dd/MM", null);

                long now = System.currentTimeMillis();
                Date date = new Date(now);
                TextView tvHour;
                for (int i = 0; i < WEATHER_DAYS; i++) {
                    tvHour = (TextView) inflater.inflate(ResourceIds.LayoutIds.item_timeline, null);
                    date.setTime(DateUtils.addDays(now, i));
                    tvHour.setText(sdf.format(date));
                    timeLine.addView(tvHour);
                }
            }
        },
        HOURS(24) {
            @Override
            void fillTimeLine(LinearLayout timeLine, LayoutInflater inflater) {
                TextView tvHour;
                // Twenty-four labels, one per hour index, text formatted by Units.convertHour.
                for (int i = 0; i < HOURS_IN_A_DAY; i++) {
                    tvHour = (TextView) inflater.inflate(ResourceIds.LayoutIds.item_timeline, null);
                    tvHour.setText(Units.convertHour(i));
                    timeLine.addView(tvHour);
                }
            }
        };
        public static final int HOURS_IN_A_DAY = 24;
        private static final int WEATHER_DAYS = 15;
        private final int maxTime;
        private int currentTime = 0;
        /**
         * Zero until onMeasure records the first label's measured width.
         */
        private int timeItemViewWidth;

        Mode(int maxTime) {
            this.maxTime = maxTime;
        }

        abstract void fillTimeLine(LinearLayout timeLine, LayoutInflater inflater);

        public int getCurrentTime() {
            return currentTime;
        }

        int getMaxTime() {
            return maxTime;
        }

        int getViewWidth() {
            return timeItemViewWidth;
        }

        void setCurrentTime(int currentTime) {
            this.currentTime = currentTime;
        }

        void setViewWidth(int timeItemViewWidth) {
            this.timeItemViewWidth = timeItemViewWidth;
        }

    }

    /**
     * onTimeChanged fires only from displayTime with animate set, which scroll snapping uses;
     * toCurrentTime fires after showCurrentTime.
     */
    public interface OnTimeChangeListener {

        void onTimeChanged(Mode mode, int time);

        void toCurrentTime();
    }
}
