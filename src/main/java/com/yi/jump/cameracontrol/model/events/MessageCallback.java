package com.yi.jump.cameracontrol.model.events;

import org.json.JSONObject;

/**
 * Defines what to do when getting the response from the camera.
 */
public interface MessageCallback {
	void onSuccess(CameraMessage message, JSONObject json);
	/**
	 * error may be null, as dispatch passes null for refused messages.
	 */
	void onFailure(CameraMessage message, JSONObject error);
}
