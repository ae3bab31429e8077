/*
 * Event object whose value field is package-private, so only this package reads it.
 */
package com.yi.jump.cameracontrol.model.error;

/**
 * Holds an int value set once at construction.
 */
public class CameraStatusEvent {
    int value;

    public CameraStatusEvent(int iValue)
    {
        this.value = iValue;
    }
}
