package com.yi.jump.cameracontrol.model.events;

/**
 * Builds the full names of broadcast intent actions.
 */
public class ActionNames {

	/**
	 * Prepends a fixed namespace, so "jump_sync_done" becomes that prefix plus "jump_sync_done".
	 */
	public static String buildAction(String action) {
		return "com.xiaomi.xy.sportscamera." + action;
	}
	
}
