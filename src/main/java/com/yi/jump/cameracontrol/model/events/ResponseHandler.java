package com.yi.jump.cameracontrol.model.events;

import org.json.JSONObject;

/**
 * Handles a JSON response from the camera.
 */
interface ResponseHandler {
	/**
	 * Implemented by the owner passed to MessageDispatcher, which keeps it as handler.
	 */
	void handle(JSONObject command);
}
