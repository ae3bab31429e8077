/*
 * Stores the option list the camera returns for the one setting key given at construction. On
 * success the response's "options" array goes to SettingItemHelper under that key; if the array is
 * missing, optJSONArray yields null and that null is passed on. Failures are ignored, and nothing
 * is stored.
 */
package com.yi.jump.settings.ui.fragment;

import com.yi.jump.cameracontrol.model.events.CameraMessage;
import com.yi.jump.cameracontrol.model.events.MessageCallback;
import com.yi.jump.settings.model.item.SettingItemHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class OptionsCallback implements MessageCallback {
    final CameraSettingFragment fragment;
    final String key;

    OptionsCallback(CameraSettingFragment fragment, String key) {
        this.fragment = fragment;
        this.key = key;
    }

    @Override
    public void onSuccess(CameraMessage msg, JSONObject option) {
        JSONArray options = option.optJSONArray("options");
        SettingItemHelper.setOptions(this.key, options);
    }

    @Override
    public void onFailure(CameraMessage msg, JSONObject option) {
    }
}
