/*
 * Options of a MultiSwitcher grid: one cell per value, showing the value's title, and the value
 * currently chosen.
 */
package com.ik.weatherbooklib.settings.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MultiSwitcherAdapter<T extends Switchable<T>> extends BaseAdapter {

    private final Context context;
    private final List<T> values;
    private T currentValue;

    public MultiSwitcherAdapter(Context context, Collection<T> values, T current) {
        this.context = context;
        // The collection is copied once, in its iteration order, and nothing here changes the copy
        // afterwards. Positions therefore stay fixed for the adapter's life, and later changes to
        // the caller's collection don't reach the grid.
        this.values = new ArrayList<T>(values);
        this.currentValue = current;
    }

    public T getCurrentValue() {
        return currentValue;
    }

    /**
     * Takes a value picked from this adapter's own grid.
     */
    @SuppressWarnings("unchecked")
    public void setCurrentValue(Switchable<?> value) {
        // The cast is unchecked because of erasure: a Switchable of another type is stored without
        // error, and only fails with a ClassCastException where a T is later used, e.g. a result
        // of getCurrentValue assigned to a T.
        currentValue = (T) value;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public T getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is cast back to TextView, which holds because this method only hands out
        // TextViews.
        TextView cell = convertView == null ? new TextView(context) : (TextView) convertView;
        cell.setPadding(8, 16, 8, 16);
        cell.setText(getItem(position).title());
        return cell;
    }
}
