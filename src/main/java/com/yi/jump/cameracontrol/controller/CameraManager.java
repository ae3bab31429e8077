/*
 * Singleton that tracks 17 camera slots, keyed 1 to 17, for a sync or SD-card format session. It
 * registers a CameraEventReceiver for sync, format and check broadcasts once a session is active,
 * and EventBus events register it again or clear every camera. Readiness is judged from each
 * slot's errorCode, where any negative code counts against isAllCamerasReady but only codes from
 * -99 to -1 count against isAllCamerasSettled. state 1 is read as syncing and 2 as formatting.
 */
package com.yi.jump.cameracontrol.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.yi.jump.cameracontrol.model.camera.CameraInfo;
import com.yi.jump.cameracontrol.model.error.CameraInfoChangedEvent;
import com.yi.jump.cameracontrol.model.error.CameraStopSessionEvent;
import com.yi.jump.cameracontrol.model.error.RegisterSyncEvent;
import com.yi.jump.cameracontrol.model.error.SyncFinishedEvent;
import com.yi.jump.cameracontrol.model.events.ActionNames;
import com.yi.jump.cameracontrol.model.events.MessageDispatcher;
import com.yi.jump.main.CameraApplication;
import com.yi.jump.statistic.StatisticHelper;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class CameraManager {
    private final String TAG = "JumpManager";
    private static CameraManager instance = null;
    /**
     * Starts at 0. In this class only onSyncFinished sets it, to 1 after a format completes with
     * every camera ready.
     */
    int state;
    /**
     * The loops index this map by key from 1 to size(), so keys must stay contiguous from 1.
     */
    HashMap<Integer, CameraInfo> cameras;
    int cameraCount;
    private boolean enabled = true;
    boolean available = false;
    private Handler handler;
    Context context;

    /**
     * Non-null exactly while the receiver is registered through registerSyncReceiver.
     */
    IntentFilter filter = null;
    /**
     * new Handler() binds to the calling thread's Looper, so the first getInstance call needs a
     * thread that has one.
     */
    private CameraManager() {
        cameras = new HashMap<Integer, CameraInfo>();
        state = 0;
        handler = new Handler();
        context = CameraApplication.getAppContext();

        initCameras();
        registerSyncReceiver();
        EventBus.getDefault().register(this);
    }

    public static synchronized CameraManager getInstance() {
        if(instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    private BroadcastReceiver receiver = new CameraEventReceiver(this);

    /**
     * Replaces every slot with a fresh CameraInfo while keeping the map itself, so CameraInfo
     * objects obtained earlier are no longer in it.
     */
    private void initCameras() {
        cameraCount = 17;
        cameras.clear();
        for (int i = 1; i <= cameraCount; i++) {
            CameraInfo camera = new CameraInfo(i, 0, 0, 0, "");
            cameras.put(i, camera);
        }
    }

    // Flags cameras without an error whose firmware is older than expected.
    final void markOutdatedCameras() {
        // Covers every key, 1..17 with 17 cameras. The -102 set here is ignored by
        // isAllCamerasSettled but counted by isAllCamerasReady.
        for (int i = 1; i <= cameras.size(); i++) {
            // Only cameras with errorCode 0 are checked, so an existing error is never
            // overwritten. Each camera marked posts its own CameraInfoChangedEvent.
            if(cameras.get(i).errorCode == 0 && CameraInfo.isOlderThanFirmware(cameras.get(i).name)) {
                cameras.get(i).errorCode = -102;
                EventBus.getDefault().post(new CameraInfoChangedEvent(cameras.get(i).cameraId));
            }
        }
    }

    /**
     * Numbers outside 1 to cameraCount are logged and return null.
     */
    public CameraInfo getCameraInfo(int cameraNumber) {
        CameraInfo camera = null;
        if (cameraNumber > 0 && cameraNumber <= cameraCount) {
            camera = cameras.get(cameraNumber);
        } else {
            Log.e(TAG, "getCameraInfo failed for camera number is invalid");
        }
        return camera;
    }

    public void setAvailable(boolean enable) {
        available = enable;
    }

    public int getCameraCount() {
        return cameraCount;
    }

    /**
     * SyncFinishedEvent is posted before any state change. Statistics are sent only when
     * successfully is false. A finished format with every camera ready moves state to 1.
     */
    public void onSyncFinished(boolean successfully) {
        EventBus.getDefault().post(new SyncFinishedEvent(state, successfully));
        // Computed once for the statistics; the state change below checks readiness again.
        boolean success = isAllCamerasReady();
        if (!successfully) {
            if (isFormatting()) {
                StatisticHelper.sendEvent(CameraApplication.getAppContext(), "Format_TotalCount");
            } else {
                StatisticHelper.sendEvent(CameraApplication.getAppContext(), "Sync_TotalCount");
            }
            if (success) {
                if (isFormatting()) {
                    StatisticHelper.sendEvent(CameraApplication.getAppContext(), "Format_SuccessCount");
                } else {
                    StatisticHelper.sendEvent(CameraApplication.getAppContext(), "Sync_SuccessCount");
                }
            }
        }
        // After this, isSyncing reports true and isFormatting false.
        if (isFormatting()) {
            if(isAllCamerasReady()) {
                state = 1;
            }
        }
    }

    public HashMap<Integer, CameraInfo> getCameras() {
        return cameras;
    }

    public synchronized void registerSyncReceiver() {
        // Does nothing unless MessageDispatcher.sessionActive is set. A non-null filter marks the
        // receiver as registered, so repeated calls are no-ops.
        if(!MessageDispatcher.sessionActive) return;
        if (filter != null ) return;
        filter = new IntentFilter();
        filter.addAction(ActionNames.buildAction("jump_sync_done"));
        filter.addAction(ActionNames.buildAction("jump_sync_fail"));
        filter.addAction(ActionNames.buildAction("jump_sdcard_format_done"));
        filter.addAction(ActionNames.buildAction("jump_sdcard_format_fail"));
        filter.addAction(ActionNames.buildAction("jump_check_done"));
        filter.addAction(ActionNames.buildAction("jump_check_failed"));
        context.registerReceiver(receiver, filter);
    }

    /**
     * Does nothing when the receiver is not registered, so it is safe to call again.
     */
    public void unregisterSyncReceiver() {
        if (filter != null) {
            context.unregisterReceiver(receiver);
            filter = null;
        }
    }

    public boolean isSyncing() {
        return state == 1;
    }

    public boolean isFormatting() {
        return state == 2;
    }

    /**
     * Resets every camera and the shared firmware version. It then posts CameraInfoChangedEvent(0)
     * and unregisters the sync receiver, which a RegisterSyncEvent registers again.
     */
    public void clearCameras() {
        initCameras();
        CameraInfo.sFirmwareVersion = "";
        EventBus.getDefault().post(new CameraInfoChangedEvent(0));
        unregisterSyncReceiver();
    }

    /**
     * Any negative code fails the check, including -102 from markOutdatedCameras and any code of
     * -100 or below.
     */
    public boolean isAllCamerasReady() {
        boolean success = true;
        for (int i = 1; i <= cameras.size(); i++) {
            if (cameras.get(i).errorCode < 0) {
                success = false;
                break;
            }
        }

        return success;

    }

    public boolean isAllCamerasSettled() {
        boolean success = true;
        for (int i = 1; i <= cameras.size(); i++) {
            int code = cameras.get(i).errorCode;
            // codes of -100 and below do not count as failures here
            if (code < 0 && code > -100) {
                success = false;
                break;
            }
        }

        return success;
    }

    /**
     * Registers the receiver again after clearCameras, but only when a session is active.
     */
    public void onEvent(RegisterSyncEvent event) {
        registerSyncReceiver();
    }

    /**
     * Ending a session resets every camera and unregisters the sync receiver.
     */
    public void onEvent(CameraStopSessionEvent event){
        clearCameras();
    }
}
