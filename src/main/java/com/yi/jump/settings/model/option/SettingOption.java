/*
 * Immutable: key, value and the changed flag are fixed at construction, so a receiver decides once
 * whether a redraw is needed.
 */
package com.yi.jump.settings.model.option;

/**
 * A setting the camera reports as changed; changed when its value differs from the one cached
 * before, so the rows showing it need refreshing.
 */
public class SettingOption {
    public final String key;
    public final String value;
    private final boolean changed;

    public SettingOption(String key, String value, boolean changed) {
        this.key = key;
        this.value = value;
        this.changed = changed;
    }

    public boolean isChanged() {
        return changed;
    }
}
