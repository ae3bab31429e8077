package com.yi.jump.cameracontrol.model.error;

/**
 * Pairs a code with a boolean, both fixed at construction.
 */
public class StatusFlag {
    private int code;
    private boolean enabled;

    public boolean isEnabled()
    {
        return this.enabled;
    }
    public StatusFlag(int iCode, boolean iEnabled)
    {
        this.code = iCode;
        this.enabled = iEnabled;
    }
}
