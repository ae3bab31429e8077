/*
 * Handles the camera's video resolution options: on success SettingItemHelper parses the raw
 * "options" array, and its videoResolutionOptions list is then registered under the
 * video_resolution key. A missing array reaches the parser as null, and failures are ignored.
 */
package com.yi.jump.settings.ui.fragment;

import com.yi.jump.cameracontrol.model.events.CameraMessage;
import com.yi.jump.cameracontrol.model.events.MessageCallback;
import com.yi.jump.settings.model.item.SettingItemHelper;

import org.json.JSONObject;

class VideoResolutionCallback implements MessageCallback {
    final CameraSettingFragment fragment;

    VideoResolutionCallback(CameraSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(CameraMessage msg, JSONObject option) {
        SettingItemHelper.parseVideoResolutionOptions(option.optJSONArray("options"));
        SettingItemHelper.setOptions("video_resolution", SettingItemHelper.videoResolutionOptions);
    }

    @Override
    public void onFailure(CameraMessage msg, JSONObject option) {
    }
}
