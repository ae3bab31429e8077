/*
 * Handles the camera's photo size options: on success SettingItemHelper parses the raw "options"
 * array, and its photoSizeOptions list is then registered under the photo_size key. Parsing runs
 * first, then the list is registered. Failures are ignored.
 */
package com.yi.jump.settings.ui.fragment;

import com.yi.jump.cameracontrol.model.events.CameraMessage;
import com.yi.jump.cameracontrol.model.events.MessageCallback;
import com.yi.jump.settings.model.item.SettingItemHelper;

import org.json.JSONObject;

class PhotoSizeCallback implements MessageCallback {
    final CameraSettingFragment fragment;

    PhotoSizeCallback(CameraSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(CameraMessage msg, JSONObject option) {
        SettingItemHelper.parsePhotoSizeOptions(option.optJSONArray("options"));
        SettingItemHelper.setOptions("photo_size", SettingItemHelper.photoSizeOptions);
    }

    @Override
    public void onFailure(CameraMessage msg, JSONObject option) {
    }
}
