/*
 * Event object for a finished sync; subscribers read the outcome through isSuccessful, and the
 * state code has no getter.
 */
package com.yi.jump.cameracontrol.model.error;

/**
 * Pairs the manager's state with whether the run succeeded, both fixed at construction.
 */
public class SyncFinishedEvent {
    private int state;
    private boolean successful;

    public boolean isSuccessful()
    {
        return this.successful;
    }
    public SyncFinishedEvent(int iState, boolean iSuccessful)
    {
        this.state = iState;
        this.successful = iSuccessful;
    }
}
