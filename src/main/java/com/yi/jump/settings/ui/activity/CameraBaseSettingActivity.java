/*
 * Shows the camera, system and about settings fragments on one screen. When the user backs out
 * after changing anything, it pushes the settings to the camera and closes once a sync-finished
 * event arrives with all cameras settled. initFragments reads the recording flag from the intent
 * and disables the fragments when no camera session is active or recording is under way.
 * onBackPressed either finishes at once or shows a syncing dialog and calls CameraController.sync
 * with this activity as callback. onSuccess and onFailure then handle command 16777248, onEvent
 * finishes the screen on a SyncFinishedEvent, and onDestroy reports the time spent on the screen.
 */
package com.yi.jump.settings.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.yi.jump.cameracontrol.controller.CameraManager;
import com.yi.jump.cameracontrol.model.error.SyncFinishedEvent;
import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.cameracontrol.model.events.CameraMessage;
import com.yi.jump.cameracontrol.model.events.MessageCallback;
import com.yi.jump.cameracontrol.model.events.MessageDispatcher;
import com.yi.jump.main.BaseActivity;
import com.yi.jump.main.lib.util.AppLog;
import com.yi.jump.settings.ui.fragment.AboutSettingFragment;
import com.yi.jump.settings.ui.fragment.CameraSettingFragment;
import com.yi.jump.settings.ui.fragment.SystemSettingFragment;
import com.yi.jump.statistic.StatisticHelper;
import com.yi.jumpcamera.R;

import org.json.JSONObject;

public class CameraBaseSettingActivity extends BaseActivity implements MessageCallback {
    private Toolbar toolbar;
    private CameraSettingFragment cameraFragment;
    private SystemSettingFragment systemFragment;
    private AboutSettingFragment aboutFragment;
 
    /**
     * Set only by onSuccess for command 16777248 and cleared by onFailure; onEvent ignores every
     * SyncFinishedEvent while it is false.
     */
    private boolean waitingForCommand = false;     //是否在等待 onEvent 回调
    private boolean isRecording = false;           //是否在录制状态
    /**
     * Stays -1 until onCreate records the time, and onDestroy skips the report in that case.
     */
    private long startTime = -1;                   //停留界面开始时间
    
    /**
     * 设置各个 Fragment 的可用状态
     * @param enabled 是否可用状态
     */
    private void setFragmentsEnabled(boolean enabled) {
        // The fragments must already be constructed; initFragments calls this right after creating
        // them and before the transaction commits.
        cameraFragment.setEvAutoEnabled(enabled);
        aboutFragment.setLayoutEnabled(enabled);
        systemFragment.setVisible(enabled);
    }
    
    /**
     * 初始化各个 Fragment
     */
    private void initFragments() {
        // A missing extra counts as not recording.
        isRecording = getIntent().getBooleanExtra("is_recording", false);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        cameraFragment = new CameraSettingFragment();
        systemFragment = new SystemSettingFragment();
        aboutFragment = new AboutSettingFragment();
        
        if (!MessageDispatcher.sessionActive || isRecording) {
            setFragmentsEnabled(false);
        }
        
        // Advanced camera options are always off on this combined screen, while
        // CameraSettingActivity turns them on.
        cameraFragment.setAdvancedEnabled(false);
        transaction.replace(R.id.flCameraContainer, cameraFragment);
        transaction.replace(R.id.flSystemContainer, systemFragment);
        transaction.replace(R.id.flAboutContainer, aboutFragment);
        transaction.commit();
    }
    
    /**
     * 初始化ToolBar
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.jump_menu_settings);
        toolbar.setNavigationIcon(R.drawable.button_action_back);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
    }
    
    @Override
    public void onSuccess(CameraMessage message, JSONObject object) {
        if (message.getCommand() == 16777248) {
            waitingForCommand = true;   //等待 onEvent 回调
        }
    }

    @Override
    public void onFailure(CameraMessage message, JSONObject object) {
        // Failures with a null object or any other command are ignored; rval falls back to 0 when
        // the reply lacks it.
        if (object != null && message.getCommand() == 16777248) {
            waitingForCommand = false;
            runOnUiThread(new DismissSyncingRunnable(this));
            int rval = object.optInt("rval", 0);
            showErrorDialog(rval);
        }
    }
    
    @Override
    public void onBackPressed() {
        AppLog.writeToFile("debug_setting", "CameraBaseSettingActivity back pressed");
        // settingsChanged is a static flag shared by every CameraSettingFragment, while
        // refreshPending belongs to this screen's system fragment.
        if (CameraSettingFragment.settingsChanged || systemFragment.refreshPending) {
            showSyncingDialog(1, -1, false);
            //保存设置到相机
            CameraController.getInstance().sync(this, -1);
        } else {
            AppLog.writeToFile("debug_setting", "back pressed with no setting changed");
            finish();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_base_setting);
        initToolbar();
        initFragments();
        startTime = System.currentTimeMillis();
    }
    
    @Override
    public void onDestroy() {
        long endTime = System.currentTimeMillis();    //设置未跳转,停留在界面的总时长
        if (startTime != -1 && endTime > startTime) {
            // The int cast is exact up to Integer.MAX_VALUE milliseconds, about 24.8 days.
            int duration = (int) (endTime - startTime);
            StatisticHelper.sendTimedEvent(this, "CameraSetting_ResidenceTime", duration);
        }
        super.onDestroy();
        // Both flags are reset here too, so the next settings screen does not start with a change
        // left over from an exit that was not synced.
        CameraSettingFragment.settingsChanged = false;
        systemFragment.refreshPending = false;
    }
    
    public void onEvent(final SyncFinishedEvent status) {
        if (waitingForCommand) {
            // Clearing the flags first means a later back press finishes directly instead of
            // syncing again.
            CameraSettingFragment.settingsChanged = false;
            systemFragment.refreshPending = false;
            // While cameras are still unsettled the screen stays open and waits for another
            // SyncFinishedEvent.
            if (CameraManager.getInstance().isAllCamerasSettled()) {
                runOnUiThread(new FinishRunnable(this));
            }
        }
    }
}
