/*
 * Holds one command for the camera: an integer command id, a map of named parameters and an
 * optional MessageCallback for the reply. toJson flattens it into one JSON object, writing the id
 * under "msg_id" and then each parameter as a top-level key.
 */
package com.yi.jump.cameracontrol.model.events;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraMessage {
	/**
	 * Keys become top-level JSON keys; a parameter named "msg_id" overwrites the command id, as it
	 * is put afterwards.
	 */
	private Map<String, Object> params;
	
	private int command;
	private static final Object LOCK = new Object();
	
	private MessageCallback callback;
	
	/**
	 * Leaves command 0 and callback null.
	 */
	public CameraMessage() {
		params = new HashMap<String, Object>();
	}
	
	/**
	 * Every message corresponds to one command ID.
	 */
	CameraMessage(int command, MessageCallback callback) {
		this.command = command;
		params = new HashMap<String, Object>();
		this.callback = callback;
	}
	
	public int getCommand() {
		return command;
	}
	
	public Object getParam(String key) {
		return params.get(key);
	}
	
	void putParam(String key, Object value) {
		params.put(key, value);
	}
	
	public MessageCallback getCallback() {
		return callback;
	}
	
	JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("msg_id", command);
			for (String key : params.keySet()) {
				json.put(key, params.get(key));
			}
		} catch (JSONException e) {
			// The exception is only printed; the partly filled object is still returned.
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String toString() {
		return "CameraMessage [command=" + command + "]";
	}
}
