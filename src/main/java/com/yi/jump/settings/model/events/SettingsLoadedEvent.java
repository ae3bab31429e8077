/*
 * Immutable: the outcome is fixed at construction, and a receiver reads isSuccess to choose
 * between showing new values and reporting a failure.
 */
package com.yi.jump.settings.model.events;

/**
 * All current settings were reloaded from the camera, or the reload failed.
 */
public class SettingsLoadedEvent {
    private final boolean success;

    public SettingsLoadedEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
