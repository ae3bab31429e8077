package com.yi.jump.settings.model.events;

/**
 * A setting was changed from the picker; the main screen reloads its parameter list.
 */
public class SettingChangedEvent {
}
