/*
 * Callback that receives the control that changed and its new value.
 */
package com.ik.weatherbooklib.settings.view;

import android.view.View;

public interface OnSwitchListener {
    public void onSwitch(View v, Switchable<?> value);
}
