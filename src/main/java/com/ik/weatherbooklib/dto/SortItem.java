/*
 * Sort option for a list: a label resource, a comparator with an optional reverse one, a direction
 * flag, a selected flag and a position.
 */
package com.ik.weatherbooklib.dto;

import java.util.Comparator;

public class SortItem<T> {
    public static final int FILTER_DOWN = -1;
    public static final int FILTER_UP = 1;
    public int labelId;
    public Comparator<T> comparator;
    /**
     * Null unless one of the constructors taking two comparators is used.
     */
    public Comparator<T> comparatorReverse;
    /**
     * Starts at FILTER_DOWN, -1.
     */
    public int direction = FILTER_DOWN;
    public boolean selected = false;
    public int index;

    /**
     * Flips between FILTER_DOWN (-1) and FILTER_UP (1); any other value set directly becomes
     * FILTER_DOWN.
     */
    public void toggleDirection() {
        this.direction = (this.direction == FILTER_DOWN ? FILTER_UP : FILTER_DOWN);
    }

    public SortItem(Comparator<T> comparator) {
        this.comparator = comparator;
    }

    public SortItem(Comparator<T> comparator, int resId) {
        this.comparator = comparator;
        this.labelId = resId;
    }

    public SortItem(Comparator<T> comparator, int resId, int index) {
        this.comparator = comparator;
        this.labelId = resId;
        this.index = index;
    }

    public SortItem(Comparator<T> comparator, Comparator<T> comparatorReverse, int resId) {
        this.comparator = comparator;
        this.comparatorReverse = comparatorReverse;
        this.labelId = resId;
    }

    public SortItem(Comparator<T> comparator, Comparator<T> comparatorReverse, int resId, int index) {
        this.comparator = comparator;
        this.comparatorReverse = comparatorReverse;
        this.labelId = resId;
        this.index = index;
    }
}
