/*
 * Event object reporting sync progress for one camera; getCameraId and getState return the two
 * constructor values unchanged.
 */
package com.yi.jump.cameracontrol.model.error;

/**
 * Holds the camera that reported and the manager's state, fixed at construction.
 */
public class SyncProgressEvent {
    private int cameraId;
    private int state;

    public SyncProgressEvent(int iCameraId, int iState)
    {
        this.cameraId = iCameraId;
        this.state = iState;
    }
    public int getState()
    {
        return this.state;
    }

    public int getCameraId()
    {
        return this.cameraId;
    }
}
