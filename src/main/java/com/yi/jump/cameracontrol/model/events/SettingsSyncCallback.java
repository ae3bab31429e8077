/*
 * Callback for a full settings fetch that reports the outcome to subscribers through the global
 * EventBus as a SettingsLoadedEvent carrying a success flag.
 */
package com.yi.jump.cameracontrol.model.events;

import com.yi.jump.main.lib.util.AppLog;
import com.yi.jump.settings.model.events.SettingsLoadedEvent;

import org.json.JSONObject;

class SettingsSyncCallback implements MessageCallback {
    final SettingsSyncTask task;

    SettingsSyncCallback(SettingsSyncTask settingssynctask)
    {
        
        task = settingssynctask;
        
    }

    @Override
    public void onSuccess(CameraMessage cameramessage, JSONObject jsonobject)
    {
        AppLog.debug("debug_pal", "re init all current setting", new Object[0]);
        AppLog.debug("debug", "------------------------------getAllCurrentSetting", new Object[0]);
        // Settings are rebuilt from the "param" array before the event is posted, so subscribers
        // handling the event read the updated values.
        CameraController.initSettings(jsonobject.optJSONArray("param"));
        de.greenrobot.event.EventBus.getDefault().post(new SettingsLoadedEvent(true));
    }

    @Override
    public void onFailure(CameraMessage cameramessage, JSONObject jsonobject)
    {
        de.greenrobot.event.EventBus.getDefault().post(new SettingsLoadedEvent(false));
    }
}
