package com.yi.jump.cameracontrol.model.error;

/**
 * Holds an int code set once at construction.
 */
public class ErrorCode {
    private int code;
    public ErrorCode(int iCode)
    {
        this.code = iCode;
    }
}
