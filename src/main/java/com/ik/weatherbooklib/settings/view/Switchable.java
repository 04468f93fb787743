/*
 * An option with a display-string resource id and its payload.
 */
package com.ik.weatherbooklib.settings.view;

public interface Switchable<T> {
    public int title();
    public T value();
}
