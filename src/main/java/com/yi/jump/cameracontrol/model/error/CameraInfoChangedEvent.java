/*
 * Event object whose whole state is the camera id passed to the constructor; it has no getter.
 */
package com.yi.jump.cameracontrol.model.error;

/**
 * Holds the id of the camera whose info changed, 0 for all, set once at construction.
 */
public class CameraInfoChangedEvent {
    private int cameraId;
    public CameraInfoChangedEvent(int iCameraId)
    {
        this.cameraId = iCameraId;
    }
}
