/*
 * Turns each JSON notification pushed by the camera into an Android broadcast Intent and keeps the
 * shared CameraController state in step with it. The "type" field picks the Intent action and the
 * branch that runs, and the "param" field is attached as an extra. Many branches also update
 * controller settings, such as the current operation model, SD card status, counts, battery or
 * capacity, before the broadcast goes out through the application context. Unknown types are still
 * broadcast, carrying only the raw param.
 */
package com.yi.jump.cameracontrol.model.events;

import android.content.Intent;

import com.yi.jump.main.CameraApplication;
import com.yi.jump.main.lib.util.AppLog;

import org.json.JSONObject;

class JsonNotificationHandler implements ResponseHandler {
    final CameraController controller;

    JsonNotificationHandler(CameraController cameracontroller)
    {
        
        controller = cameracontroller;
        
    }

    @Override
    public void handle(JSONObject jsonobject)
    {
        String type = jsonobject.optString("type");
        String param = jsonobject.optString("param");
        Intent intent = new Intent();
        // View-finder start and stop actions are scoped to the current session when one exists.
        // For example, with sessionId 3 and type "vf_start", the action is the built "vf_start"
        // action followed by "3"; with sessionId -1 the plain action is used.
        if(controller.sessionId != -1 && ("vf_start".equals(type) || "vf_stop".equals(type)))
            intent.setAction((new StringBuilder(String.valueOf(ActionNames.buildAction(type)))).append(controller.sessionId).toString());
        else
            intent.setAction(ActionNames.buildAction(type));
        // This raw param is the default extra; several branches below overwrite "param" with the
        // whole JSON object so receivers get every field.
        intent.putExtra("param", param);
        AppLog.debug("debug_cmd", (new StringBuilder("Notification:json=")).append(jsonobject.toString()).toString(), new Object[0]);
        // The broadcast is the last step inside this try, so any exception thrown by a branch or a
        // settings update is only printed and no Intent is sent for that notification.
        try
        {
        // operation model: 1 photo capture, 0 video record, 5 quick record, -1 none
        if("start_photo_capture".equals(type))
        {
            intent.putExtra("mode", 1);
            controller.settings.putParam("current_operation_model", 1);
            intent.putExtra("param", jsonobject.toString());
        }
        else if("photo_taken".equals(type))
        {
            intent.putExtra("path", param);
            // A missing error_id reads as 0 and counts as success, so the capturing flag is set
            // unless the camera reports a nonzero error.
            int errorId = jsonobject.optInt("error_id", 0);
            if(errorId == 0)
                controller.setCapturing(true);
            intent.putExtra("param", jsonobject.toString());
            controller.settings.putParam("current_operation_model", -1);
        }
        else if("self_capture_stop".equals(type))
        {
            intent.putExtra("mode", -1);
            controller.settings.putParam("current_operation_model", -1);
        }
        else if("precise_cont_complete".equals(type))
        {
            // Clears the precise-continuous flag so the controller no longer treats a timed series
            // as running.
            controller.putSetting("precise_cont_capturing", "off");
            intent.putExtra("path", param);
            controller.settings.putParam("current_operation_model", -1);
        }
        else if("burst_complete".equals(type))
        {
            intent.putExtra("path", param);
            controller.settings.putParam("current_operation_model", -1);
        }
        else if("video_record_complete".equals(type))
        {
            intent.putExtra("param", String.valueOf(jsonobject));
            controller.settings.putParam("current_operation_model", -1);
        }
        else if("start_video_record".equals(type))
        {
            intent.putExtra("mode", 0);
            controller.setCapturing(false);
            controller.settings.putParam("current_operation_model", 0);
        }
        else if("start_quick_record".equals(type))
        {
            intent.putExtra("mode", 5);
            controller.settings.putParam("current_operation_model", 5);
        }
        else if("sd_card_status".equals(type))
        {
            // Unlike the other branches, "mode" is put here as the String param, so receivers must
            // read it as a string extra.
            intent.putExtra("mode", param);
            if("remove".equals(param))
            {
                AppLog.debug("debug_event", (new StringBuilder(String.valueOf(getClass().toString()))).append(" post SDCardStateChangeEvent").toString(), new Object[0]);
                controller.putSetting("sd_card_status", "remove");
            }
            else if("insert".equals(param)) {
            	controller.putSetting("sd_card_status", "insert");
            }
        }
        else if("switch_to_cap_mode".equals(type))
        {
            controller.putSetting("system_mode", param);
        }
        else if("switch_to_rec_mode".equals(type))
        {
            controller.putSetting("system_mode", param);
        }
        else if("setting_changed".equals(type))
        {
            String value = jsonobject.optString("value");
            intent.putExtra("value", value);
            // The controller's settings are updated with the same key and value that go out in the
            // broadcast.
            CameraController.applySetting(controller, param, value);
        }
        else if("wifi_will_shutdown".equals(type))
        {
            // nothing to update, the intent is broadcast as it is
        }
		else if ("enter_album".equals(type) || "exit_album".equals(type)) {
			controller.putSetting("album", type);
		} 
        else if("jump_sync_done".equals(type) || "jump_sync_fail".equals(type)){
        	intent.putExtra("param", jsonobject.toString());
        	AppLog.debug("debug_event", "CameraNotificationService JUMP_SYNC post " + type, new Object[0]);
        } else if("jump_sdcard_format_done".equals(type) || "jump_sdcard_format_fail".equals(type)){
        	AppLog.debug("debug_event", "CameraNotificationService JUMP_FORMAT post " + type, new Object[0]);
        	intent.putExtra("param", jsonobject.toString());
        }else if("jump_camera_preview_open".equals(type) || "jump_camera_preview_close".equals(type)){
        	AppLog.debug("debug_event", "CameraNotificationService JUMP_PREVIEW post " + type, new Object[0]);
        	intent.putExtra("param", jsonobject.toString());
        }else if("jump_photo_count_updated".equals(type)){
        	// A missing count is stored as the string "-1", which receivers reading the setting
        	// must handle.
        	int photoCount = jsonobject.optInt("photo_count", -1);
        	AppLog.writeToFile("ShotCount", "YiActionCamera update photo shot count = " + photoCount);
        	
        	controller.putSetting("photo_count", String.valueOf(photoCount));
        }else if("jump_video_count_updated".equals(type)){
        	int videoCount = jsonobject.optInt("video_count", -1);
        	AppLog.writeToFile("ShotCount", "YiActionCamera update video shot count = " + videoCount);
        	
        	controller.putSetting("video_count", String.valueOf(videoCount));
        }else if("jump_battery_updated".equals(type)){
        	// A missing battery field reads as 0. Readings above 100 are capped, so a reported 120
        	// is stored as "100", while the attached JSON still carries the raw 120.
        	int batteryLevel = jsonobject.optInt("battery", 0);
        	if(batteryLevel>100)
        	{
        		batteryLevel=100;
        	};
        	controller.putSetting("battery", String.valueOf(batteryLevel));
        	intent.putExtra("param", jsonobject.toString());
        }else if("jump_get_capacity_done".equals(type)){
        	// Each capacity defaults to -1 when absent and is stored as a string setting alongside
        	// the full JSON extra.
        	int photoCapacity = jsonobject.optInt("photo", -1);
        	int videoCapacity = jsonobject.optInt("video", -1);
        	controller.putSetting("photo_capacity", String.valueOf(photoCapacity));
        	controller.putSetting("video_capacity", String.valueOf(videoCapacity));
        	intent.putExtra("param", jsonobject.toString());
        }else if("jump_check_done".equals(type) || "jump_check_failed".equals(type)){
        	intent.putExtra("param", jsonobject.toString());
        }
        else if("jump_shot_part_id_updated".equals(type)){
        	int partid = jsonobject.optInt("shot_part_id", -1);
        	controller.putSetting("shot_part_id", String.valueOf(partid));
        }
        else if("jump_temperature_updated".equals(type) || "jump_sdcard_free_updated".equals(type))
        {
        	intent.putExtra("param", jsonobject.toString());
        }
        else if("jump_error_handle".equals(type))
        {
        	intent.putExtra("param", jsonobject.toString());
        }
        // The application context is used so the broadcast does not depend on any Activity being
        // alive.
        CameraApplication.getAppContext().sendBroadcast(intent);
        }
        catch(Exception exception)
        {
        exception .printStackTrace();
        }
    }
}
