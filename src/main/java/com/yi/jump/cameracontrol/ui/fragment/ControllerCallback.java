package com.yi.jump.cameracontrol.ui.fragment;

/**
 * Callbacks for refreshing the mode view and passing an int record value.
 */
public interface ControllerCallback {
    public void refreshModeView();

    public void setRecordInfo(int i);
}
