package com.yi.jump.settings.model.events;

/**
 * A setting the camera reports as changed, with its new value.
 */
public class SettingChangeEvent {
    public final String key;
    public final String value;

    public SettingChangeEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
