/*
 * Receives camera broadcasts for sync, SD card format and check results, each carrying a JSON
 * "param" extra, and writes the reported storage, error, temperature and serial data into the
 * shared CameraManager's cameras map. After an update it posts a CameraInfoChangedEvent on
 * EventBus and sets manager.state to 1, 2 or 3 for the sync, format or check family. While a sync
 * or format runs, a report from the camera whose id equals cameraCount marks outdated cameras,
 * resets stored media counts after a format, and calls onSyncFinished. Camera ids outside
 * 1..cameraCount are dropped before any camera entry changes.
 */
package com.yi.jump.cameracontrol.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yi.jump.cameracontrol.model.camera.CameraDefaults;
import com.yi.jump.cameracontrol.model.camera.CameraInfo;
import com.yi.jump.cameracontrol.model.error.CameraInfoChangedEvent;
import com.yi.jump.cameracontrol.model.error.ErrorDialogText;
import com.yi.jump.cameracontrol.model.error.SyncProgressEvent;
import com.yi.jump.cameracontrol.model.events.ActionNames;
import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.main.CameraApplication;
import com.yi.jump.main.lib.util.AppLog;
import com.yi.jump.statistic.StatisticHelper;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the sync, sdcard format and check result broadcasts of the cameras.
 */
class CameraEventReceiver extends BroadcastReceiver {
	/**
	 * Shared CameraManager whose cameras map, cameraCount, state and available flag this receiver
	 * reads and writes.
	 */
	final CameraManager manager;
	
	CameraEventReceiver(CameraManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Updates the camera info from the JSON "param" extra, sets manager.state by action
		// family, and ends a sync or format run once the highest camera id reports.
		String action = intent.getAction();
		// Stays 0 for actions not matched below, so the CameraInfoChangedEvent then carries 0.
		int cameraId = 0;
		
		// whether done or fail, update camera info first
		if (ActionNames.buildAction("jump_sync_done").equals(action)
				|| ActionNames.buildAction("jump_sdcard_format_done").equals(action)) {
			String param = intent.getStringExtra("param");
			// A JSONException is only printed here, not returned on, so the event and state update
			// below still run; cameraId is then 0, since the constructor is the only call that
			// throws.
			try {
				JSONObject json = new JSONObject(param);
				cameraId = json.optInt("camera_id", 0);
				int freeSpace = json.optInt("free", 0);
				int totalSpace = json.optInt("total", 0);
				// Valid ids run from 1 to cameraCount; with cameraCount 4, ids 0 and 5 fall into
				// this branch.
				if (cameraId < 1 || cameraId > manager.cameraCount) {
					// the controller's own sdcard has been formatted
					if (cameraId == CameraDefaults.normal 
							&& ActionNames.buildAction("jump_sdcard_format_done").equals(action)) {
						AppLog.debug("error", "format controller sdcard finish", new Object[0]);
						// The 2 matches the state value used below for the format family.
						EventBus.getDefault().post(new SyncProgressEvent(cameraId, 2));
					} else {
						AppLog.debug("error", "wrong camera id and give it up", new Object[0]);
					}
					// Returning here skips the CameraInfoChangedEvent and the state update.
					return;
				}
				String name = json.optString("firmwareversion", "");
				CameraInfo ci = manager.cameras.get(cameraId);
				// A missing entry is created with the reported sizes and error 0; an existing one
				// keeps its old name when firmwareversion is empty or absent.
				if (ci == null) {
					ci = new CameraInfo(cameraId, totalSpace, freeSpace, 0, name);
				} else {
					if (!TextUtils.isEmpty(name)) {
						ci.name = name;
					}
					ci.totalSize = totalSpace;
					ci.remainingSize = freeSpace;
					ci.errorCode = 0;
				}
				// A missing "total" key also gives 0 through optInt's default, so the camera gets
				// error -100 after the reset to 0 above.
				if (totalSpace == 0) {
					ci.errorCode = -100;
				}
				// The temperature is kept in state, -1 when absent; the serial number goes into
				// description.
				ci.state = json.optInt("temperature", -1);
				ci.description = json.optString("serial_number", "");
				
				manager.cameras.put(ci.cameraId, ci);
				// Reads back the entry just stored, so the global firmware version follows
				// whichever camera reported last.
				CameraInfo.setFirmwareVersion(manager.cameras.get(cameraId).name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (ActionNames.buildAction("jump_sync_fail").equals(action)
				|| ActionNames.buildAction("jump_sdcard_format_fail").equals(action)) {
			String param = intent.getStringExtra("param");
			try {
				JSONObject json = new JSONObject(param);
				// optInt without a default gives 0 for a missing key, which the range check then
				// rejects.
				cameraId = json.optInt("camera_id");
				if (cameraId < 1 || cameraId > manager.cameraCount) {
					AppLog.debug("error", "wrong camera id and give it up", new Object[0]);
					return;
				}
				int errorCode = json.optInt("error_id");
				String name = json.optString("firmwareversion", "");
				CameraInfo ci = manager.cameras.get(cameraId);
				if (null == ci) {
					ci = new CameraInfo(cameraId, errorCode, name);
				}
				ci.errorCode = errorCode;
				if (!TextUtils.isEmpty(name)) {
					ci.name = name;
				}
				if (ActionNames.buildAction("jump_sync_fail").equals(action)) {
					// The label joins id and error, e.g. camera 3 with error -5 sends "3_-5".
					StatisticHelper.sendEventResult(CameraApplication.getAppContext(), "Sync_Failed", "" + cameraId + "_" + errorCode);
				} else {
					StatisticHelper.sendEventResult(CameraApplication.getAppContext(), "Format_Failed", "" + cameraId + "_" + errorCode);
				}
				ci.state = json.optInt("temperature", -1);
				ci.description = json.optString("serial_number", "");
				manager.cameras.put(ci.cameraId, ci);
				CameraInfo.setFirmwareVersion(manager.cameras.get(cameraId).name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (ActionNames.buildAction("jump_check_done").equals(action)
				|| ActionNames.buildAction("jump_check_failed").equals(action)) {
			String param = intent.getStringExtra("param");
			try {
				JSONObject json = new JSONObject(param);
				cameraId = json.optInt("camera_id");
				if (cameraId < 1 || cameraId > manager.cameraCount) {
					AppLog.debug("error", "wrong camera id and give it up", new Object[0]);
					return;
				}
				int errorCode = json.optInt("error_id", 0);
				// Only negative error codes count as a check error.
				if (errorCode < 0) {
					StatisticHelper.sendEventResult(CameraApplication.getAppContext(), "Check_Error", "" + cameraId + "_" + errorCode);
				}
				String name = json.optString("firmwareversion", "");
				int freeSpace = json.optInt("free", 0);
				int totalSpace = json.optInt("total", 0);
				// The entry is changed in place and not put back into the map.
				CameraInfo ci = manager.cameras.get(cameraId);
				ci.remainingSize = freeSpace;
				ci.errorCode = errorCode;
				ci.totalSize = totalSpace;
				// Unlike the other branches, an empty firmwareversion overwrites the name here.
				ci.name = name;
				ci.state = json.optInt("temperature", -1);
				ci.description = json.optString("serial_number", "");
				// A negative code on jump_check_done only records the statistic; the dialog is
				// shown just for jump_check_failed.
				if (errorCode < 0
						&& ActionNames.buildAction("jump_check_failed").equals(action)) {
					EventBus.getDefault().post(new ErrorDialogText(errorCode));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Unlike the other two branches, a parse failure here skips the event and the
				// state update.
				return;
			}
		}
		// notify and update internal state
		EventBus.getDefault().post(new CameraInfoChangedEvent(cameraId));
		if (ActionNames.buildAction("jump_sync_done").equals(action)
				|| ActionNames.buildAction("jump_sync_fail").equals(action)) {
			manager.state = 1;
		} else if (ActionNames.buildAction("jump_sdcard_format_done").equals(action)
				|| ActionNames.buildAction("jump_sdcard_format_fail").equals(action)) {
			manager.state = 2;
		} else if (ActionNames.buildAction("jump_check_done").equals(action)
				|| ActionNames.buildAction("jump_check_failed").equals(action)) {
			manager.state = 3;
		} else {
			// Any other action resets state to 0 and, above, still posts the event with camera id
			// 0.
			manager.state = 0;
		}
		// the last camera has reported
		if (cameraId == manager.cameraCount) {
			if (manager.isSyncing() || manager.isFormatting()) {
				manager.markOutdatedCameras();
				
				if (manager.isFormatting()) {
					// After a format, both stored counts become "0" and the same Intent is sent
					// twice, its action switched between sends.
					CameraController.getInstance().putSetting("photo_count", "0");
					CameraController.getInstance().putSetting("video_count", "0");
					
					Intent i = new Intent();
					i.setAction(ActionNames.buildAction("jump_photo_count_updated"));
					manager.context.sendBroadcast(i);
					i.setAction(ActionNames.buildAction("jump_video_count_updated"));
					manager.context.sendBroadcast(i);
					
					CameraController.getInstance().setLastMedia(null);
				}
				
				// Receives available before it is cleared, so the finish reports whether the flag
				// was set.
				manager.onSyncFinished(manager.available);
				if (manager.available) {
					manager.available = false;
				}
			}
		} else {
			if (manager.isSyncing() || manager.isFormatting()) {
				// An earlier camera ends the run at once if available is set, clearing it;
				// otherwise a SyncProgressEvent carries camera id and state.
				if (manager.available) {
					manager.available = false;
					// finish sync 
					manager.onSyncFinished(true);
				} else {
					EventBus.getDefault().post(new SyncProgressEvent(cameraId, manager.state));
				}
			}
		}
	}
	
}
