/*
 * Defines the app's storage paths under the external storage root and three mode enums whose
 * toString gives a fixed string per constant. All static fields are computed once when the class
 * is loaded. RecordMode and CaptureMode also carry a mutable option with a single-step undo. Since
 * enum constants are single shared instances, those options act as process-wide state.
 */
package com.yi.jump.main.lib.constants;

import android.os.Environment;

public class Constant
{
	/**
	 * Read only once at class load, so every path built from it below keeps that root even if it
	 * is read again later.
	 */
	private static String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * Starts with '/' but has no storage root, unlike appDirectory, so it is a path relative to a
	 * root the caller supplies.
	 */
	public static String dcimDirectory = "/DCIM/YIHalo/";
	public static String appDirectory = storageRoot + "/YIHalo/";
	public static String cacheDirectory = appDirectory + "Cache/";
	public static String firmwareDirPath = "/YIHalo/firmware/";
	/**
	 * Concatenated once at class load, so assigning firmwareDirPath afterwards does not change
	 * this final value.
	 */
	public static final String firmwarePath = storageRoot + firmwareDirPath;
	public static String firmwareFileName = "firmware_master.bin";
	public static String veEngineDirectory = appDirectory + "veengine/";
	public static String logDirectory = appDirectory + "log/";

	public static String feedbackEmail = "feedback@mail.example";
	public static String feedbackSubject = "YI Halo Feedback";

	public enum RecordMode {
		NORMAL("record"),
		TIMELAPES("record_timelapse"),
		PHOTO("record_photo"),
		LOOP("record_loop"),
		SLOW("record_slow_motion");

		private String value;
		private String option;
		private String oldOption;

		RecordMode(String value) {
			this.value = value;
		}

		public String getOption() {
			return this.option;
		}

		/**
		 * One level of undo only: after setOption("a") then setOption("b"), this restores "a", and
		 * a second call leaves it at "a".
		 */
		public void reverseOption() {
			this.option = oldOption;
		}

		/**
		 * Both fields start null, so the first setOption stores null as the value to revert to.
		 */
		public void setOption(String v) {
			oldOption = option;
			option = v;
		}

		public String toString() {
			return value;
		}
	}

	public enum CameraMode {
		RecordMode("record"),
		CaptureMode("capture");

		private String mode;

		CameraMode(String s) {
			this.mode = s;
		}

		public String toString() {
			return mode;
		}
	}

	public enum CaptureMode {
		NORMAL("precise quality"),
		BURST("burst quality"),
		TIMELAPES("precise quality cont."),
		TIMER("precise self quality");

		private String value;
		private String option;
		private String oldOption;

		CaptureMode(String value) {
			this.value = value;
		}

		public String getOption() {
			return this.option;
		}

		public void reverseOption() {
			this.option = oldOption;
		}

		/**
		 * Same single-step undo as RecordMode, kept separately for each CaptureMode constant.
		 */
		public void setOption(String v) {
			oldOption = option;
			option = v;
		}

		public String toString() {
			return value;
		}
	}
}
