/*
 * Reacts to the camera's broadcast intents, matched against ActionNames.buildAction of each name.
 * Record start, record completion, photo results and the photo count update are handed to the
 * owning CameraController. Mode switches, and setting changes that touch a mode, are posted as
 * ModeChangedEvent on the default EventBus. The string extra "param" carries the detail that the
 * owner's methods or the setting check need.
 */
package com.yi.jump.cameracontrol.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yi.jump.cameracontrol.model.error.ModeChangedEvent;
import com.yi.jump.cameracontrol.model.events.ActionNames;

import de.greenrobot.event.EventBus;

/**
 * Turns the camera's record, photo, mode, setting and count broadcasts into controller state.
 */
class CameraReceiver extends BroadcastReceiver {
    final CameraController owner;

    CameraReceiver(CameraController owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Read once for every action; getStringExtra gives null when the intent carries no such
        // extra.
        String param = intent.getStringExtra("param");
        if (ActionNames.buildAction("start_video_record").equals(action)) {
            owner.startRecording(true);
        } else if (ActionNames.buildAction("video_record_complete").equals(action)) {
            owner.onRecordComplete(param);
        } else if (ActionNames.buildAction("photo_taken").equals(action)) {
            owner.handleShutterResponse(param);
        } else if (ActionNames.buildAction("switch_to_rec_mode").equals(action)
                || ActionNames.buildAction("switch_to_cap_mode").equals(action)) {
            EventBus.getDefault().post(new ModeChangedEvent());
        } else if (ActionNames.buildAction("setting_changed").equals(action)) {
            // The constants are compared first, so a null param counts as no mode change instead
            // of throwing; other setting names post nothing.
            if ("system_mode".equals(param) || "rec_mode".equals(param)) {
                EventBus.getDefault().post(new ModeChangedEvent());
            }
        } else if (ActionNames.buildAction("jump_photo_count_updated").equals(action)) {
            // A photo without a long exposure ends when its count arrives.
            if (owner.delayTimer == null && owner.capturing) {
                owner.onDelayExpired();
            } else if (owner.callback != null) {
                owner.callback.onReset();
            }
        } else if (ActionNames.buildAction("jump_video_count_updated").equals(action)) {
            if (owner.callback != null) {
                owner.callback.onReset();
            }
        }
    }
}
