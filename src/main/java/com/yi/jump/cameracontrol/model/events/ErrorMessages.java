/*
 * Translates numeric camera error codes into localized message strings from the app's string
 * resources, and classifies a few codes. getErrorMessage looks each code up through the supplied
 * Context, and any code it does not list falls back to the unknown-error string. The two boolean
 * checks are independent of the message lookup and of each other, so callers may use them in any
 * order.
 */
package com.yi.jump.cameracontrol.model.events;

import android.content.Context;

import com.yi.jumpcamera.R;

public class ErrorMessages {

	/**
	 * Each case resolves one string resource through the Context; context.getString and
	 * context.getResources().getString return the same text on Android, so the mixed forms behave
	 * alike. For example, an error of -29 yields the low-battery string, while -30 matches no case
	 * and yields the unknown-error string.
	 */
	public static String getErrorMessage(Context context, int error) {
		String result;
		switch (error) {
		case -100:
			result = context.getResources().getString(
					R.string.jump_failed_message_sdcard_space_zero);
			break;
		case -102:
			result = context.getResources().getString(
					R.string.jump_firmware_version_dismatch);
			break;
		case -17:
			result = context.getResources().getString(
					R.string.no_more_space);
			break;
		
		case -21:
			result = context.getResources().getString(
					R.string.system_busy);
			break;
		case -23:
			result = context.getResources().getString(
					R.string.jump_unsupport_operation);
			break;
		case -25:
			result = context.getString(R.string.jump_invalid_params);
			break;
		case -27:
			 result = context.getResources().getString(
					R.string.no_sd_card);
			break;
		case -28:
			result = context.getResources().getString(
					R.string.jump_sdcard_need_format);
			break;
		case -29:
			result = context.getResources().getString(
					R.string.jump_low_battery);
			break;
		case -31:
			result = context.getResources().getString(
					R.string.low_level_sd_card);
			break;
		case -37:
			result = context.getResources().getString(R.string.jump_connection_failed);
			break;
		case -38:
			result = context.getResources().getString(R.string.jump_master_idle_while_recording);
			break;
		case -39:
			result = context.getResources().getString(R.string.jump_slave_vf_not_stop);
			break;
		case -40:
			result = context.getResources().getString(R.string.jump_error_ctrl_need_sync);
			break;
		case -41:
			result = context.getResources().getString(R.string.jump_sdcard_near_full);
			break;
		case -42:
			result = context.getResources().getString(R.string.jump_camera_over_hot);
			break;
		case -44:
			result = context.getString(R.string.jump_sdcard_form_unsupport);
			break;
		case -45:
			result = context.getString(R.string.jump_setting_mismatch);
			break;
		case -46:
			result = context.getResources().getString(R.string.jump_camera_will_over_hot);
			break;
		case -47:
			result = context.getResources().getString(R.string.jump_check_failed_message_reboot_error);
			break;
		case -48:
			result = context.getResources().getString(R.string.jump_sdcard_other_error);
			break;
		// Codes -44 and -49 both resolve to the same unsupported-format string, so callers cannot
		// tell them apart from the message alone.
		case -49:
			result = context.getString(R.string.jump_sdcard_form_unsupport);
			break;
		// Every code not listed above, including -1 and 0, lands here and returns the
		// unknown-error text rather than null.
		default:
			result = context.getResources().getString(
					R.string.jump_unknown_error);
			break;
		}
		return result;
	}

	/**
	 * Only -1, -38 and -47 count as recoverable; -1 has no dedicated message case, so its text
	 * from getErrorMessage is the unknown-error string.
	 */
	public static boolean isRecoverableError(int errorId){
		switch (errorId) {
		case -1:
		case -38:
		case -47:
			return true;

		default:
			return false;
		}
	}
	
	/**
	 * True for exactly -37, the same code that getErrorMessage maps to the connection-failed
	 * string.
	 */
	public static boolean isConnectionFailed(int errorId){
		boolean result = false;
		if(errorId == -37){
			result = true;
		}
		return result;
	}
}
