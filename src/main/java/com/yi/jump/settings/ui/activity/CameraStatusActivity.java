/*
 * Lists every camera with its storage, error code, firmware, temperature and serial number,
 * querying the cameras one at a time. onCreate copies CameraManager's cameras into cameraInfos,
 * which the list adapter shares, queues each camera id in pendingCameraIds and queries the first.
 * A successful reply for command 16777256 is written onto CameraManager's CameraInfo, its id
 * leaves the queue and a runnable refreshes the screen. A failed query drops the current id and
 * queryNextCamera moves on. CameraInfoChangedEvent also triggers a refresh, and time on screen is
 * reported on each pause.
 */
package com.yi.jump.settings.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.yi.jump.cameracontrol.controller.CameraManager;
import com.yi.jump.cameracontrol.model.camera.CameraInfo;
import com.yi.jump.cameracontrol.model.error.CameraInfoChangedEvent;
import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.cameracontrol.model.events.CameraMessage;
import com.yi.jump.cameracontrol.model.events.MessageCallback;
import com.yi.jump.main.BaseActivity;
import com.yi.jump.main.lib.util.DisplayUtils;
import com.yi.jump.settings.ui.CameraStatusAdapter;
import com.yi.jump.statistic.StatisticHelper;
import com.yi.jumpcamera.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CameraStatusActivity extends BaseActivity implements MessageCallback {
    private Toolbar toolbar;
    private ListView deviceList;
    CameraStatusAdapter adapter;
    private ArrayList<Integer> pendingCameraIds = new ArrayList<Integer>();  //qc camera_id 查询过程中的临时变量
    private ArrayList<CameraInfo> cameraInfos = null;     //cameraId由1开始
    private int currentCameraId = -1;   //当前正在查询的 camera_id
    private long startTime = -1;        //停留界面开始时间

    /**
     * 将 CameraManager 中的 cameraInfo 同步至本地
     * @param init : true 为初始化为需要查询的相机队列
     */
    void refreshCameraList(boolean init) {
        CameraInfo info;
        HashMap<Integer, CameraInfo> map = CameraManager.getInstance().getCameras();
        // Camera ids are looked up as 1 to map.size(), and entry i is kept at list index i - 1.
        // For example, with three cameras in the map and two in the list, entries 1 and 2 are
        // copied in place and entry 3 is appended.
        int refreshCount = map.size();
        for (int i = 1; i < refreshCount + 1; i++) {
            if (i <= cameraInfos.size()) {
                info = cameraInfos.get(i - 1);
                info.copyFrom(map.get(i));
            } else {
                info = new CameraInfo(map.get(i));
                cameraInfos.add(info);
            }

            // The contains check keeps an id from being queued twice if the list is initialised
            // again.
            if (init && !pendingCameraIds.contains(new Integer(info.cameraId))) {
                pendingCameraIds.add(info.cameraId);
            }
        }
        // Only the head is queried here; the rest of the queue is worked through one id at a time.
        if (init && pendingCameraIds.size() > 0) {
            currentCameraId = pendingCameraIds.get(0);
            CameraController.getInstance().queryCameraStatus(currentCameraId, this);
        }
    }

    private void initListView() {
        deviceList = (ListView) findViewById(R.id.lvCameraList);
        adapter = new CameraStatusAdapter(this, cameraInfos);
        deviceList.setAdapter(adapter);
        // A blank header row 4 dp tall gives spacing above the first camera.
        View view = new View(this);
        int height = DisplayUtils.dpToPx(getBaseContext(), 4.0f);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        view.setLayoutParams(layoutParams);
        deviceList.addHeaderView(view);
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.jump_menu_device_status);
        toolbar.setNavigationIcon(R.drawable.button_action_back);
        toolbar.setNavigationOnClickListener(new CameraStatusFinishListener(this));
    }

    /**
     * 查询下个相机的信息
     */
    final void queryNextCamera() {
        // Always takes the head of the queue, so the id just answered or failed must have been
        // removed first, otherwise the same camera is queried again.
        if (pendingCameraIds.size() > 0) {
            currentCameraId = pendingCameraIds.get(0);
            CameraController.getInstance().queryCameraStatus(currentCameraId, CameraStatusActivity.this);
        } else {
            currentCameraId = -1;   //查询结束后置-1
        }
    }

    @Override
    public void onSuccess(CameraMessage message, JSONObject object) {
        switch (message.getCommand()) {
        case 16777256:
            // When camera_id is missing, optInt gives 0, and the null check below skips any id not
            // in CameraManager's map.
            int cameraId = object.optInt("camera_id");
            int errorId= object.optInt("error_id", 0);
            String firmware = object.optString("firmwareversion", "");
            int size = object.optInt("free", 0);
            int totalSize = object.optInt("total", 0);
            CameraInfo info = CameraManager.getInstance().getCameras().get(cameraId);
            if (info != null) {
                // Values go onto CameraManager's CameraInfo, not the local copy: firmware version
                // is kept in name, temperature (-1 if absent) in state and serial number in
                // description.
                info.remainingSize = size;
                info.errorCode = errorId;
                info.totalSize = totalSize;
                info.name = firmware;
                info.state = object.optInt("temperature", -1);
                info.description = object.optString("serial_number", "");
                // Boxing selects remove(Object), which removes the id by value; remove(int) would
                // remove by index.
                pendingCameraIds.remove(new Integer(cameraId));
                runOnUiThread(new CameraStatusRefreshAndUpdateRunnable(this));
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onFailure(CameraMessage message, JSONObject object) {
        switch (message.getCommand()) {
        case 16777256:
            // The id comes from currentCameraId because the failure path does not read the reply
            // object.
            pendingCameraIds.remove(new Integer(currentCameraId));
            queryNextCamera();
            break;
        default:
            break;
        }
    }

    /**
     * 收到 CameraInfoChangedEvent 事件时刷新界面
     */
    public void onEvent(CameraInfoChangedEvent e) {
        // Posted to the UI thread since the list view must be updated there.
        runOnUiThread(new CameraStatusRefreshRunnable(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_status);
        initToolbar();
        cameraInfos = new ArrayList<CameraInfo>(CameraManager.getInstance().getCameraCount());
        refreshCameraList(true);
        initListView();
        startTime = System.currentTimeMillis();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        long endTime = System.currentTimeMillis();    //设置未跳转,停留在界面的总时长
        // startTime is set only in onCreate, so each pause reports time since creation: pausing at
        // 5 s, then resuming and pausing again at 12 s sends 5000 and then 12000.
        if (startTime != -1 && endTime > startTime) {
            int duration = (int) (endTime - startTime);
            StatisticHelper.sendTimedEvent(this, "DeviceStatus_ResidenceTime", duration);
        }
    }
}
