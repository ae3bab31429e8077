package com.yi.jump.cameracontrol.model.error;

/**
 * Holds a boolean fixed at construction.
 */
public class Flag {
    private boolean enabled;

    public boolean isEnabled()
    {
        return this.enabled;
    }

    public Flag(boolean iEnabled)
    {
        this.enabled = iEnabled;
    }
}
