/*
 * Restarts Wi-Fi on a background thread: it turns Wi-Fi off, waits two seconds, then turns it back
 * on through a fresh WifiHelper.
 */
package com.yi.jump.wificonnect.switcher;

import android.content.Context;

final class SwitchTask implements Runnable {

    final Context context;

    SwitchTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        //重启wifi
        WifiHelper wifiHelper = new WifiHelper(context);
        wifiHelper.closeWifi();
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        wifiHelper.openWifi();
    }

}
