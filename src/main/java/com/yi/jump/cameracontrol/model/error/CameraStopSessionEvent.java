/*
 * CameraController.endSession posts this event only when a session was active; subscribers use
 * isLost to tell a broken link (true) from disconnect (false).
 */
package com.yi.jump.cameracontrol.model.error;

/**
 * Posted when the session ends; lost tells whether the link broke, fixed at construction.
 */
public class CameraStopSessionEvent {
    private boolean lost;

    public boolean isLost()
    {
        return this.lost;
    }

    public CameraStopSessionEvent(boolean iLost)
    {
        this.lost = iLost;
    }
}
