/*
 * Runnable that asks the controller for all current settings and passes the reply to
 * SettingsSyncCallback.
 */
package com.yi.jump.cameracontrol.model.events;

class SettingsSyncTask implements Runnable {
    final CameraController controller;

    SettingsSyncTask(CameraController cameracontroller)
    {
        
        controller = cameracontroller;
        
    }

    @Override
    public void run()
    {
        controller.getAllCurrentSetting(new SettingsSyncCallback(this));
    }
}
