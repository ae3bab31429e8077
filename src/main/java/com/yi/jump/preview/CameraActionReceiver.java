/*
 * Receives camera preview broadcasts for one SlavePreviewFragment, reads camera_id and error_id
 * from the JSON "param" extra, and on the open action either starts that camera's player or shows
 * the error code on it. A "param" that fails to parse ends the call before any action check.
 */
package com.yi.jump.preview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yi.jump.cameracontrol.model.events.ActionNames;

import org.json.JSONException;
import org.json.JSONObject;

class CameraActionReceiver extends BroadcastReceiver {

    final SlavePreviewFragment fragment;

    CameraActionReceiver(SlavePreviewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String param = intent.getStringExtra("param");

        int camId;
        int errorId;
        try {
            JSONObject json = new JSONObject(param);
            // Missing keys default to camera -1 and error 0; with -1, startPlayer finds no player
            // while showErrorOnPlayers marks all five.
            camId = json.optInt("camera_id", -1);
            errorId = json.optInt("error_id", 0);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        if(ActionNames.buildAction("jump_camera_preview_open").equals(action)) {
            if(errorId == 0) {
                fragment.startPlayer(camId);
            } else {
                fragment.showErrorOnPlayers(camId, "notify failed:" + errorId);
            }
        }
    }
}
