/*
 * Builds a settings picker from a title label, a checkbox button and a grid of options. Clicking
 * the button shows the grid while the button is checked and hides it otherwise. Picking a grid
 * item unchecks the button and hides the grid. It then stores the item as the adapter's current
 * value, relabels the button with the item's title and reports the item to the OnSwitchListener.
 * setAdapter must be called before a grid item is picked or getSwitcherCurrent is called, because
 * both read the adapter field.
 */
package com.ik.weatherbooklib.settings.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.ResourceIds;
import unnamed.ResourceIds.LayoutIds;
import unnamed.ResourceIds.ViewIds;
import unnamed.TypefaceCache;

public class MultiSwitcher extends RelativeLayout {

    /**
     * Holds the options and the current selection; it stays null until setAdapter, and the grid
     * callback and getSwitcherCurrent both dereference it.
     */
    private MultiSwitcherAdapter<? extends Switchable<?>> adapter;
    private Typeface font;
    private OnSwitchListener switchListener;
    private CheckBox switcherButton;
    private GridView switcherGrid;
    private TextView switcherTitle;

    public MultiSwitcher(Context context) {
        super(context);
        createDefaultView();
    }

    public MultiSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        createDefaultView();
        setCustomFont(context, attrs, 0);
    }

    public MultiSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createDefaultView();
        setCustomFont(context, attrs, defStyleAttr);
    }

    /**
     * Every constructor runs this first, because all the view fields are looked up here and the
     * font and adapter setters write to them.
     */
    private void createDefaultView() {
        LayoutInflater inflater;

        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.view_multiswitcher, this);
        switcherTitle = (TextView) findViewById(ViewIds.switch_text);
        switcherButton = (CheckBox) findViewById(ViewIds.switcher);
        switcherButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switcherGrid.setVisibility(switcherButton.isChecked() ? VISIBLE : INVISIBLE);
            }
        });
        switcherButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                arg0.setBackgroundColor(arg1 ? getResources().getColor(ResourceIds.ColorIds.settings_button_selected) : Color.TRANSPARENT);
            }
        });
        switcherGrid = (GridView) findViewById(ViewIds.switch_items);
        switcherGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> myGrid,
                    View arg1, int itemIdx, long arg3) {
                // setChecked fires the checked-change listener but not onClick, so the visibility
                // change has to be made by hand on the next line.
                switcherButton.setChecked(false);
                switcherGrid.setVisibility(INVISIBLE);
                notifySwitchListener((Switchable<?>) adapter.getItem(itemIdx));
            }
        });
    }

    /**
     * The adapter is updated before the listener runs, so a listener that calls getSwitcherCurrent
     * already sees the new value.
     */
    private void notifySwitchListener(Switchable<?> value) {
        adapter.setCurrentValue(value);
        switcherButton.setText(value.title());
        if (switchListener != null) {
            switchListener.onSwitch(MultiSwitcher.this, value);
        }
    }

    /**
     * The font resource comes from the view's customFont attribute; when that is absent (0) it
     * comes from mainFont in the AppTheme style. If both are 0, no font is applied. The resource
     * is a string that setFont treats as a path.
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

    public MultiSwitcherAdapter<? extends Switchable<?>> getAdapter() {
        return adapter;
    }

    public Switchable<?> getSwitcherCurrent() {
        return adapter.getCurrentValue();
    }

    /**
     * Returns the title label's text, not the button text that shows the selected option's title.
     */
    public String getText() {
        return switcherTitle.getText().toString();
    }

    /**
     * The adapter must already have a non-null current value, because its title is read at once to
     * label the button.
     */
    public <T extends Switchable<T>> void setAdapter(final MultiSwitcherAdapter<T> adapter) {
        this.adapter = adapter;
        this.switcherButton.setText(adapter.getCurrentValue().title());
        this.switcherGrid.setAdapter(this.adapter);
    }

    /**
     * If the cache returns null, the title and button keep the typefaces they already had.
     */
    public void setFont(final String path) {
        font = TypefaceCache.getTypeface(getContext(), path);
        if (font != null) {
            switcherTitle.setTypeface(font);
            switcherButton.setTypeface(font);
        }
    }

    public void setOnSwitchListener(final OnSwitchListener listener) {
        switchListener = listener;
    }

    /**
     * id is a string resource id, resolved by TextView.setText(int).
     */
    public void setText(final int id) {
        switcherTitle.setText(id);
    }

}
