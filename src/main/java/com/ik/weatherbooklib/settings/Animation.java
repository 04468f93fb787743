/*
 * Two-state animation setting in which each constant carries a string resource id returned by
 * title(). value() returns the constant itself for generic Switchable code, and the constant's
 * name is what gets persisted.
 */
package com.ik.weatherbooklib.settings;

import com.ik.weatherbooklib.settings.view.Switchable;

import unnamed.ResourceIds;

public enum Animation implements Switchable<Animation> {

    ON(ResourceIds.string.settings_animation_on),
    OFF(ResourceIds.string.settings_animation_off);

    private final int resourceId;

    Animation(int resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public int title() {
        return resourceId;
    }

    @Override
    public Animation value() {
        return this;
    }
}
