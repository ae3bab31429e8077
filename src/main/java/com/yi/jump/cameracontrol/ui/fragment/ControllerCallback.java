package com.yi.jump.cameracontrol.ui.fragment;

/**
 * What the main controller fragment asks of its activity: the settings-mismatch dialog and the
 * record time, passed on to the remaining-count tile.
 */
public interface ControllerCallback {
    public void showSettingsMismatchDialog();

    public void setRecordTime(int seconds);
}
