/*
 * Debug settings screen with a single switch for the heartbeat check. onCreate gets the switch
 * from its LabelLayout, binds the layout to the debug_heartbeat_check key and registers
 * HeartbeatCheckListener. Camera replies then arrive through the MessageCallback methods, which
 * post their UI updates to the main thread.
 */
package com.yi.jump.settings.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.cameracontrol.model.events.CameraMessage;
import com.yi.jump.cameracontrol.model.events.MessageCallback;
import com.yi.jump.main.BaseActivity;
import com.yi.jump.settings.ui.widget.LabelLayout;
import com.yi.jump.settings.ui.widget.SwitchButton;
import com.yi.jumpcamera.R;

import org.json.JSONObject;

public class DebugSettingActivity extends BaseActivity implements MessageCallback {
    private Toolbar toolbar;
    
    LabelLayout heartCheckLayout;
    SwitchButton heartCheckSwitch;
    
    CameraController cameraControl;
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.jump_camera_setting_debug);
        toolbar.setNavigationIcon(R.drawable.button_action_back);
        toolbar.setNavigationOnClickListener(new DebugBackListener(this));
    }
    
    private void initHeartCheck() {
        heartCheckLayout.bind(getString(R.string.jump_device_debug_heart_check), "debug_heartbeat_check", true);
        heartCheckSwitch.setOnCheckedChangeListener(new HeartbeatCheckListener(this));
    }
    
    @Override
    public void onSuccess(CameraMessage message, JSONObject object) {
        // type and param come from the reply object, and optString gives an empty string for a
        // missing key; the pair is cached through putSetting before the UI runnable is posted.
        String type = object.optString("type");
        String param = object.optString("param");
        cameraControl.putSetting(type, param);
        runOnUiThread(new DebugHeartbeatRunnable(this, type));
    }

    @Override
    public void onFailure(CameraMessage message, JSONObject object) {
        if (object == null) {
            return;//异常状况，停止。
        }
        String type = object.optString("type");
        // rval defaults to 0 when the reply has none, and the runnable gets it together with the
        // setting type.
        int errorCode = object.optInt("rval", 0);
        runOnUiThread(new DebugRefreshRunnable(this, errorCode, type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_setting);
        initToolbar();
        cameraControl = CameraController.getInstance();
        // The switch must be taken from the layout before initHeartCheck, which attaches its
        // listener.
        heartCheckLayout = (LabelLayout) findViewById(R.id.llHeartCheck);
        heartCheckSwitch = heartCheckLayout.getSwitchButton();
        initHeartCheck();
    }

}
