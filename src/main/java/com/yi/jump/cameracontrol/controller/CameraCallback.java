/*
 * Receives the controller's reports of mode and app-status changes, recording start, ticks and
 * stop, and photo shutter and capture results, with errCode 0 on success.
 */
package com.yi.jump.cameracontrol.controller;

import com.yi.jump.main.lib.constants.Constant;

public interface CameraCallback {

    void onReset();

    void onModeChanged(Constant.CameraMode mode, Constant.RecordMode recordMode);

    void onAppStatusChanged(String appStatus);

    void onRecordStateChanged(boolean started, boolean notify, int errCode);

    void onRecordTick(boolean success, int elapsed);

    void onRecordStopped(boolean saved, int errCode);

    void onShutterResult(boolean success, int errCode);

    void onCaptureStopped(boolean success, int errCode);

}
