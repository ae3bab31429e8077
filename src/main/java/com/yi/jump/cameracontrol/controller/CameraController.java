/*
 * Turns shutter presses into record or photo commands sent through the settings singleton, and
 * tracks the outcome in recording and capturing flags plus an elapsed counter. Command responses
 * arrive by command number through onSuccess and onFailure, broadcasts through a CameraReceiver,
 * and mode changes through EventBus, and each outcome is passed on to the CameraCallback. A
 * PeriodicTimer advances the elapsed counter while recording, and a DelayTimer ends a photo
 * capture once the shutter time has passed. The constructor registers the receiver and EventBus,
 * start() loads the modes and queries app status, and destroy() undoes the registrations.
 */
package com.yi.jump.cameracontrol.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.yi.jump.cameracontrol.model.error.ModeChangedEvent;
import com.yi.jump.cameracontrol.model.events.ActionNames;
import com.yi.jump.cameracontrol.model.events.CameraMessage;
import com.yi.jump.cameracontrol.model.events.MessageCallback;
import com.yi.jump.main.CameraApplication;
import com.yi.jump.main.lib.constants.Constant;
import com.yi.jump.statistic.StatisticHelper;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraController implements MessageCallback {
    public static String QUALITY_SUPER = "super";
    public static String P_SUFFIX = "P";
    public static String FPS_LABEL = "FPS";
    public static String QUALITY_ULTRA = "Ultra";
    public static String QUALITY_DEFAULT = QUALITY_ULTRA;
    public static String RES_3840_2160 = "3840" + "x" + "2160";
    public static String LABEL_4K = "4K";
    public static String RES_2560_1920 = "2560" + "x" + "1920";
    public static String LABEL_2_5K = "2.5K";
    public static String RES_2304_1296 = "2304" + "x" + "1296";
    public static String LABEL_2K = "2K";
    public static String RES_1920_1440 = "1920" + "x" + "1440";
    public static String LABEL_1440P = "1440P";
    public static String RES_1920_1080 = "1920" + "x" + "1080";
    public static String LABEL_1080P = "1080P";
    public static String RES_1280_960 = "1280" + "x" + "960";
    public static String LABEL_960P = "960P";
    public static String RES_1280_720 = "1280" + "x" + "720";
    public static String LABEL_720P = "720P";
    public static String RES_848_480 = "848" + "x" + "480";
    public static String LABEL_480P = "480P";
    /**
     * Parallel to RESOLUTION_LABELS, so the same index pairs a size with its label, e.g. index 0
     * pairs "3840x2160" with "4K", and the two arrays must keep the same order and length.
     */
    public static String[] RESOLUTIONS = new String[]{
            RES_3840_2160, RES_2560_1920, RES_2304_1296, RES_1920_1440, RES_1920_1080, RES_1280_960, RES_1280_720, RES_848_480
    };
    public static String[] RESOLUTION_LABELS = new String[]{
            LABEL_4K,LABEL_2_5K,LABEL_2K,LABEL_1440P,LABEL_1080P,LABEL_960P,LABEL_720P,LABEL_480P
    };
    /**
     * Set by a successful shutter response or a "capture" app status, and cleared by
     * onDelayExpired or reset. While it is true, photo shutter presses are ignored.
     */
    volatile boolean capturing;
    /**
     * Chooses between starting and stopping in onVideoShutterPressed. It is set by startRecording
     * and cleared only by onRecordComplete or reset, so a stop press alone leaves it true.
     */
    volatile boolean recording;
    DelayTimer delayTimer;
    CameraCallback callback;
    Constant.CameraMode cameraMode;
    Constant.RecordMode recordMode;
    /**
     * Counts timer ticks, which are seconds in normal mode and intervals in timelapse mode. It is
     * volatile because the PeriodicTask increments it on the timer thread.
     */
    volatile int elapsedSeconds = 0;
    private Context context;
    private PeriodicTimer periodicTimer;
    /**
     * Shared singleton used both to read and write settings and to send the record and capture
     * commands, with this controller as the response callback.
     */
    com.yi.jump.cameracontrol.model.events.CameraController settings;
    private BroadcastReceiver receiver = new CameraReceiver(this);

    /**
     * Registers the broadcast receiver and the EventBus subscription at once, so every instance
     * needs destroy() to release them.
     */
    public CameraController(Context c, CameraCallback callback) {
        context = c;
        this.callback = callback;
        settings = com.yi.jump.cameracontrol.model.events.CameraController.getInstance();
        registerReceiver(true);
        EventBus.getDefault().register(this);
    }

    /**
     * The app_status query comes last; its response reaches onSuccess under command 1 and may
     * start recording or switch to capture mode.
     */
    public void start() {
        loadRecordMode();
        loadCameraMode();
        registerAppStatusListener();
    }

    @Override
    public void onSuccess(CameraMessage msg, JSONObject info) {
        // optString returns an empty string for a missing key, so type and param are never null
        // here.
        String type = info.optString("type");
        String param = info.optString("param");
        switch (msg.getCommand()) {
            // Command 1 is the app_status query response. The status is stored in settings,
            // "record" marks recording without starting the timer, and "capture" marks a capture
            // in progress.
            case 1:
                if ("app_status".equals(type)) {
                    if (callback != null) {
                        callback.onAppStatusChanged(param);
                    }
                    settings.putSetting("app_status", param);
                    if ("record".equals(param)) {
                        this.onRecordAppStatus();
                    } else if ("capture".equals(param)) {
                        switchToCaptureMode();
                    }
                }
                break;
            // Command 515 carries the current record duration, which onDurationChanged scales and
            // then uses to restart the tick timer.
            case 515:
                if (param != null) {
                    onDurationChanged(Integer.valueOf(param));
                }
                break;
            default:
                break;
        }
    }

    /**
     * With notify false, as from the "record" app status, the timer is not started here and waits
     * for a duration response. The timer is also started only when a callback is set.
     */
    public void startRecording(boolean notify) {
        setRecording(true);
        this.cameraMode = Constant.CameraMode.RecordMode;
        settings.putSetting("system_mode", Constant.CameraMode.RecordMode.toString());
        if (callback != null) {
            callback.onRecordStateChanged(true, notify, 0);
            if (notify) {
                startRecordTimer();
            }
        }
    }

    /**
     * The timelapse_video setting is read as seconds, e.g. "1.5" gives 1500 ms. An unparsable
     * value keeps the 0.5 s default, giving 500 ms.
     */
    public int getTimelapseIntervalMs() {
        float t = 0.5f;
        try {
            t = Float.valueOf(com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("timelapse_video"));
        } catch (NumberFormatException e) {
            // keep the default interval
        }

        return (int) (t * 1000.0f);
    }

    @Override
    public void onFailure(CameraMessage msg, JSONObject info) {
        // Stays -1 when no info object arrives; otherwise optInt gives 0 if rval is absent.
        int rval = -1;
        if (info != null) {
            rval = info.optInt("rval");
        }

        // 513 is a failed record start, 514 a failed stop, which also halts the tick timer, 515 a
        // failed duration query, and 16777220 a failed photo capture.
        switch (msg.getCommand()) {
            case 513:
                if (callback != null) {
                    callback.onRecordStateChanged(false, false, rval);
                }
                break;
            case 514:
                if (callback != null) {
                    callback.onRecordStopped(false, rval);
                }
                stopRecordTimer();
                break;
            case 515:
                if (callback != null) {
                    callback.onRecordTick(false, 0);
                }
                break;
            case 16777220:
                if (callback != null) {
                    callback.onShutterResult(false, rval);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any exception is swallowed, so unregistering a receiver that was never registered, which
     * Android rejects, passes silently.
     */
    public void registerReceiver(boolean enabled) {
        try {
            if (enabled) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ActionNames.buildAction("start_video_record"));
                filter.addAction(ActionNames.buildAction("video_record_complete"));
                filter.addAction(ActionNames.buildAction("start_photo_capture"));
                filter.addAction(ActionNames.buildAction("photo_taken"));
                filter.addAction(ActionNames.buildAction("switch_to_rec_mode"));
                filter.addAction(ActionNames.buildAction("switch_to_cap_mode"));
                filter.addAction(ActionNames.buildAction("setting_changed"));
                filter.addAction(ActionNames.buildAction("jump_photo_count_updated"));
                filter.addAction(ActionNames.buildAction("jump_video_count_updated"));
                context.registerReceiver(receiver, filter);
            } else {
                context.unregisterReceiver(receiver);
            }
        } catch (Exception ex) {
            // ignore
        }
    }

    /**
     * Expects at least three space-separated parts, with the second one holding "P". The last
     * character of that part is cut off, e.g. "1080 30P 16:9" gives 30. Anything else returns 25.
     */
    public int getTimelapseFps() {
        String res = com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("timelapse_video_resolution");
        String[] segs = res.split(" ");
        int fps = 25;
        if (segs.length > 2 && segs[1].contains(P_SUFFIX)) {
            try {
                fps = Integer.valueOf(segs[1].substring(0, segs[1].length() - 1));
            } catch (NumberFormatException e) {
                // keep the default frame rate
            }
        }
        return fps;
    }

    /**
     * Returns -1 outside CaptureMode or when the shutter is "auto". Otherwise the last character
     * is dropped, e.g. "5s" gives 5, and an unparsable value also gives -1.
     */
    public int getPhotoShutterSeconds() {
        int seconds = -1;
        if (cameraMode == Constant.CameraMode.CaptureMode) {
            String mode = com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("iq_photo_shutter");
            if (!mode.equalsIgnoreCase("auto")) {
                try {
                    seconds = Integer.valueOf(mode.substring(0, mode.length() - 1));
                } catch (NumberFormatException e) {
                    // keep -1
                }
            }
        }

        return seconds;
    }

    public void onShutterPressed() {
        // Reloads the mode from settings if it has not been set yet; with no known mode the press
        // does nothing.
        if (cameraMode == null) {
            loadCameraMode();
            if (cameraMode == null) {
                return;
            }
        }
        // With no default branch, any other mode ignores the press.
        switch (cameraMode) {
            case RecordMode:
                onVideoShutterPressed();
                break;
            case CaptureMode:
                onPhotoShutterPressed();
                break;
        }
    }

    public Constant.CameraMode getCameraMode() {
        return cameraMode;
    }

    public Constant.RecordMode getRecordMode() {
        return recordMode;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isCapturing() {
        return capturing;
    }

    /**
     * The response is delivered to onSuccess as command 1 with type "app_status".
     */
    public void registerAppStatusListener() {
        com.yi.jump.cameracontrol.model.events.CameraController.getInstance().querySetting("app_status", this);
    }

    /**
     * In timelapse mode the duration is turned into an interval count, e.g. 10 at a 500 ms
     * interval gives 10 * 1000 / 500 = 20. The restarted timer runs its first tick at once, so the
     * count then moves straight to 21.
     */
    private void onDurationChanged(int duration) {
        if (recordMode == Constant.RecordMode.TIMELAPES) {
            setElapsedSeconds(duration * 1000 / getTimelapseIntervalMs());
        } else {
            setElapsedSeconds(duration);
        }
        startRecordTimer();
    }

    /**
     * The DelayTimer is reused, and its schedule cancels any run still pending before arming the
     * new one.
     */
    private void startDelayTimer(long delay) {
        if (delayTimer == null) {
            delayTimer = new DelayTimer(this);
        }
        delayTimer.schedule(delay);
    }

    /**
     * param is not used. The callback always gets saved = true and 0.
     */
    void onRecordComplete(String param) {
        setRecording(false);
        elapsedSeconds = 0;
        stopRecordTimer();
        if (callback != null) {
            callback.onRecordStopped(true, 0);
        }
    }

    /**
     * Also called on the timer thread through PeriodicTask, so the callback may run off the main
     * thread.
     */
    void setElapsedSeconds(int seconds) {
        this.elapsedSeconds = seconds;
        if (callback != null) {
            callback.onRecordTick(true, seconds);
        }
    }

    /**
     * Unparsable JSON is reported as -7, and a missing error_id counts as success. On success
     * capturing stays true until the delay timer expires or reset() runs. When the shutter is
     * "auto" no delay timer is started, and the photo's count update ends the capture instead.
     */
    void handleShutterResponse(String info) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(info);
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onShutterResult(false, -7);
            }
            return;
        }

        int rval = obj.optInt("error_id", 0);
        if (rval != 0) {
            if (callback != null) {
                callback.onShutterResult(false, rval);
            }
        } else {
            setCapturing(true);
            if (callback != null) {
                callback.onShutterResult(true, 0);
            }
            int delay = getPhotoShutterSeconds();
            if (delay > 0) {
                // Seconds become milliseconds, e.g. 5 gives 5000.
                startDelayTimer(delay * 1000);
            }
        }
    }

    private void setRecording(boolean recording) {
        this.recording = recording;
    }

    private void setCapturing(boolean capturing) {
        this.capturing = capturing;
    }

    /**
     * A setting matching neither mode leaves cameraMode as it was, which may still be null.
     */
    private void loadCameraMode() {
        String mode = settings.getSetting("system_mode");
        if (Constant.CameraMode.RecordMode.toString().equals(mode)) {
            cameraMode = Constant.CameraMode.RecordMode;
        } else if (Constant.CameraMode.CaptureMode.toString().equals(mode)) {
            cameraMode = Constant.CameraMode.CaptureMode;
        }
    }

    /**
     * Any value other than TIMELAPES, including a missing one, falls back to NORMAL.
     */
    private void loadRecordMode() {
        String mode = settings.getSetting("rec_mode");
        if (Constant.RecordMode.TIMELAPES.toString().equals(mode)) {
            recordMode = Constant.RecordMode.TIMELAPES;
        } else {
            recordMode = Constant.RecordMode.NORMAL;
        }
    }

    /**
     * The statistic event reads rec_mode from settings rather than from the recordMode field. On
     * stop, the duration statistic uses elapsedSeconds before the timer halts, and recording stays
     * true until onRecordComplete.
     */
    private void onVideoShutterPressed() {
        if (!recording) {
            if (Constant.RecordMode.NORMAL.toString().equalsIgnoreCase(
                    com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("rec_mode"))) {
                StatisticHelper.sendEvent(CameraApplication.getAppContext(), "MainPage_VideoShotCount");
            } else {
                StatisticHelper.sendEvent(CameraApplication.getAppContext(), "MainPage_TimeLapseShotCount");
            }
            if (settings != null) {
                settings.startRecord(this);
            }
        } else {
            if (Constant.RecordMode.NORMAL.toString().equalsIgnoreCase(
                    com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("rec_mode"))) {

               StatisticHelper.sendEventResult(
                        CameraApplication.getAppContext(), "MainPage_VideoDuration", String.valueOf(elapsedSeconds));
            } else {
                StatisticHelper.sendEventResult(
                        CameraApplication.getAppContext(),"MainPage_TimeLapseDuration", String.valueOf(elapsedSeconds));

            }
            stopRecordTimer();
            if (settings != null) {
                settings.stopRecord(this);
            }
        }
    }

    /**
     * A press while capturing is dropped. The capture request is sent with the fixed argument
     * "precise quality;off".
     */
    private void onPhotoShutterPressed() {
        if (!capturing) {
            StatisticHelper.sendEvent(CameraApplication.getAppContext(), "MainPage_PhotoShotCount");
            settings.capturePhoto("precise quality;off", this);
        }
    }

    /**
     * Ticks every 1000 ms in NORMAL mode and every timelapse interval otherwise. schedulePeriodic
     * cancels the earlier schedule first, so repeated calls never stack timers.
     */
    private void startRecordTimer() {
        if (periodicTimer == null) {
            periodicTimer = new PeriodicTimer(this);
        }
        if (recordMode == Constant.RecordMode.NORMAL) {
            periodicTimer.schedulePeriodic(1000);
        } else {
            periodicTimer.schedulePeriodic(getTimelapseIntervalMs());
        }
    }

    /**
     * Nulling the field makes the next startRecordTimer build a fresh PeriodicTimer.
     */
    private void stopRecordTimer() {
        if (periodicTimer != null) {
            periodicTimer.cancel();
            periodicTimer = null;
        }
    }

    private void stopDelayTimer() {
        // A local copy, since onDelayExpired clears the field on the timer's thread.
        DelayTimer timer = delayTimer;
        if (timer != null) {
            timer.cancel();
            delayTimer = null;
        }
    }

    private void onRecordAppStatus() {
        startRecording(false);
    }

    /**
     * Reports a shutter success so listeners see a capture in progress. No delay timer is started
     * here, so capturing stays true until onDelayExpired or reset.
     */
    private void switchToCaptureMode() {
        cameraMode = Constant.CameraMode.CaptureMode;
        setCapturing(true);
        if (callback != null) {
            callback.onShutterResult(true, 0);
        }
    }

    /**
     * Runs on the DelayTimer's own Timer thread, so the callback may fire off the main thread.
     */
    final void onDelayExpired() {
        delayTimer = null;
        setCapturing(false);
        if (callback != null) {
            callback.onCaptureStopped(true, 0);
        }
    }

    /**
     * Undoes the constructor's receiver and EventBus registrations and stops the record and delay
     * timers.
     */
    public void destroy() {
        stopRecordTimer();
        stopDelayTimer();
        registerReceiver(false);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears the counters, timers and flags but keeps the receiver and EventBus registrations, so
     * the controller stays usable.
     */
    public void reset() {
        elapsedSeconds = 0;
        stopRecordTimer();
        stopDelayTimer();
        setCapturing(false);
        setRecording(false);
    }

    /**
     * Called by EventBus through the onEvent naming convention. recordMode is re-read only when
     * the system mode is record mode, values that match nothing leave the fields as they were, and
     * the callback gets whatever values result.
     */
    public void onEvent(ModeChangedEvent event) {

        String mode = com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("system_mode");
        if (mode.equalsIgnoreCase(Constant.CameraMode.CaptureMode.toString())) {
            cameraMode = Constant.CameraMode.CaptureMode;
        } else if (mode.equalsIgnoreCase(Constant.CameraMode.RecordMode.toString())) {
            cameraMode = Constant.CameraMode.RecordMode;
            String recodeMode = com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("rec_mode");
            if (recodeMode.equalsIgnoreCase(Constant.RecordMode.NORMAL.toString())) {
                recordMode = Constant.RecordMode.NORMAL;
            } else if (recodeMode.equalsIgnoreCase(Constant.RecordMode.TIMELAPES.toString())) {
                recordMode = Constant.RecordMode.TIMELAPES;
            }
        }

        if (callback != null) {
            callback.onModeChanged(cameraMode, recordMode);
        }
    }
}
