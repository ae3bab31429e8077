/*
 * Broadcast receiver that feeds camera status into the info fragment, with each action name built
 * through ActionNames.buildAction selecting one handler. Temperature, SD card and battery updates
 * carry a JSON string in the "param" extra and are passed to the fragment's update methods.
 * Capacity results reset the photo and video capacity. Photo and recording completions adjust
 * those counters locally and then refresh the status.
 */
package com.yi.jump.cameracontrol.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yi.jump.cameracontrol.model.events.ActionNames;
import com.yi.jump.cameracontrol.model.events.CameraController;

import org.json.JSONException;
import org.json.JSONObject;

class StatusReceiver extends BroadcastReceiver {
    final CameraInfoFragment fragment;

    StatusReceiver(CameraInfoFragment cameraInfoFragment) {
        this.fragment = cameraInfoFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ActionNames.buildAction("jump_temperature_updated").equals(action)) {
            String param = intent.getStringExtra("param");
            // A missing key or an unparseable param is caught and only logged, so the views keep
            // their previous values.
            try {
                JSONObject json = new JSONObject(param);
                this.fragment.updateTemperature(json.getString("temperature"), json.getString("status"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (ActionNames.buildAction("jump_sdcard_free_updated").equals(action)) {
            String param = intent.getStringExtra("param");
            try {
                this.fragment.updateStatus(new JSONObject(param).getString("status"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (ActionNames.buildAction("jump_battery_updated").equals(action)) {
            String param = intent.getStringExtra("param");
            try {
                JSONObject json = new JSONObject(param);
                this.fragment.updatePower(json.getString("battery"), json.getString("status"), json.getString("power_type"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (ActionNames.buildAction("jump_get_capacity_done").equals(action)) {
            String param = intent.getStringExtra("param");
            try {
                JSONObject json = new JSONObject(param);
                // optInt and optString fall back instead of throwing: a missing photo or video
                // count becomes -1 and a missing status becomes an empty string, while
                // recordedSeconds restarts from zero.
                this.fragment.photoCapacity = json.optInt("photo", -1);
                this.fragment.videoCapacity = json.optInt("video", -1);
                this.fragment.recordedSeconds = 0;
                this.fragment.updateStatus(json.optString("status"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (ActionNames.buildAction("photo_taken").equals(action)) {
            // Each taken photo lowers the photo count by one, clamped at zero, so 0 stays 0 and a
            // -1 from a missing capacity also becomes 0.
            this.fragment.photoCapacity--;
            if (this.fragment.photoCapacity < 0) {
                this.fragment.photoCapacity = 0;
            }
            this.fragment.updateStatus(null);
        } else if (ActionNames.buildAction("video_record_complete").equals(action)) {
            // The elapsed count is folded into videoCapacity and clamped at zero before the
            // counter and record time reset; for example, 300 minus 120 leaves 180.
            this.fragment.videoCapacity = this.fragment.videoCapacity - this.fragment.recordedSeconds;
            if (this.fragment.videoCapacity < 0) {
                this.fragment.videoCapacity = 0;
            }
            this.fragment.recordedSeconds = 0;
            this.fragment.recordTime = 0;
            // The shared controller's status is cleared before the refresh, which is called with a
            // null status.
            CameraController.getInstance().setStatus(null);
            this.fragment.updateStatus(null);
        }
    }
}
