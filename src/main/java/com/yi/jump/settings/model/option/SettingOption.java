package com.yi.jump.settings.model.option;

/**
 * A setting the camera reports as changed; checked when its value differs from the one cached
 * before, so the rows showing it need refreshing.
 */
public class SettingOption {
    public final String key;
    public final String value;
    private final boolean checked;

    public SettingOption(String key, String value, boolean checked) {
        this.key = key;
        this.value = value;
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
