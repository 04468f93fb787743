/*
 * Builds a two-choice settings toggle from a title label and "on" and "off" radio buttons, each
 * labelled with the title of a Switchable value. Taps on either button go to onClick, which calls
 * switchOn. switchOn checks the chosen button, unchecks the other and reports the matching value
 * to the OnSwitchListener. A shared checked-change listener highlights whichever button is
 * checked. setSwitcherValues must be called before the first tap, or the listener receives null.
 */
package com.ik.weatherbooklib.settings.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.ResourceIds;
import unnamed.ResourceIds.LayoutIds;
import unnamed.ResourceIds.ViewIds;
import unnamed.TypefaceCache;

/**
 * The view is its own click handler, so both radio buttons share a single onClick.
 */
public class Switcher extends RelativeLayout implements View.OnClickListener {

    private Typeface font;
    private OnSwitchListener switchListener;
    private RadioButton switcherOff;
    private RadioButton switcherOn;
    private TextView switcherTitle;
    /**
     * The values reported for each button; both are null until setSwitcherValues.
     */
    private Switchable<?> valueOff;
    private Switchable<?> valueOn;

    public Switcher(Context context) {
        super(context);
        createDefaultView();
    }

    public Switcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        createDefaultView();
        setCustomFont(context, attrs, 0);
    }

    public Switcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createDefaultView();
        setCustomFont(context, attrs, defStyleAttr);
    }

    private void createDefaultView() {
        LayoutInflater inflater;
        CompoundButton.OnCheckedChangeListener checkListener;

        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.view_switcher, this);
        switcherTitle = (TextView) findViewById(ViewIds.switch_text);
        switcherOn = (RadioButton) findViewById(ViewIds.switch_on);
        // Only clicks are handled here, so just user taps and direct switchOn calls notify the
        // listener, not other setChecked calls.
        switcherOn.setOnClickListener(this);
        switcherOff = (RadioButton) findViewById(ViewIds.switch_off);
        switcherOff.setOnClickListener(this);

        // One instance serves both buttons and colours whichever button it is called for.
        checkListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                arg0.setBackgroundColor(arg1 ? getResources().getColor(ResourceIds.ColorIds.settings_button_selected) : Color.TRANSPARENT);
            }
        };
        switcherOff.setOnCheckedChangeListener(checkListener);
        switcherOn.setOnCheckedChangeListener(checkListener);

        // Runs after the listeners are attached, so the "on" button starts out highlighted. It
        // calls setChecked directly rather than switchOn, so no switch is reported.
        switcherOn.setChecked(true);
    }

    /**
     * Same lookup order as MultiSwitcher: the view's customFont attribute first, then mainFont
     * from AppTheme, and nothing is applied if both are 0.
     */
    private void setCustomFont(final Context context, final AttributeSet attrs, final int defStyle) {
        int fontId;
        TypedArray typedArray;

        typedArray = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.CustomFontTextViews);
        fontId = typedArray.getResourceId(ResourceIds.StyleableIds.CustomFontTextViews_customFont, 0);
        typedArray.recycle();

        if (fontId == 0) {
            typedArray = context.getTheme().obtainStyledAttributes(ResourceIds.StyleIds.AppTheme, new int[]{ResourceIds.AttrIds.mainFont});
            fontId = typedArray.getResourceId(0, 0);
            typedArray.recycle();
        }
        if (fontId != 0) {
            setFont(context.getString(fontId));
        }
    }

    public Switchable<?> getOff() {
        return valueOff;
    }

    public Switchable<?> getOn() {
        return valueOn;
    }

    public String getText() {
        return switcherTitle.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // Any view other than switcherOn counts as "off"; only the two buttons are registered with
        // this handler.
        switchOn(v.equals(switcherOn));
    }

    public void setFont(final String path) {
        font = TypefaceCache.getTypeface(getContext(), path);
        if (font != null) {
            switcherTitle.setTypeface(font);
            switcherOn.setTypeface(font);
            switcherOff.setTypeface(font);
        }
    }

    public void setOnSwitchListener(final OnSwitchListener listener) {
        switchListener = listener;
    }

    /**
     * Both values must be non-null, because their title() resource ids are read immediately for
     * the button labels.
     */
    public void setSwitcherValues(final Switchable<?> on, final Switchable<?> off) {
        valueOn = on;
        valueOff = off;

        switcherOn.setText(valueOn.title());
        switcherOff.setText(valueOff.title());
    }

    public void setText(final int id) {
        switcherTitle.setText(id);
    }

    /**
     * Both buttons are set explicitly so that exactly one is checked. The listener is notified
     * even when the state does not change; tapping the already-checked "on" button reports valueOn
     * again.
     */
    public void switchOn(boolean isOn) {
        this.switcherOn.setChecked(isOn);
        this.switcherOff.setChecked(!isOn);
        if (switchListener != null) {
            switchListener.onSwitch(Switcher.this, isOn ? valueOn : valueOff);
        }
    }
}
