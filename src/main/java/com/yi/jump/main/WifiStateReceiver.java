/*
 * Reacts to Wi-Fi network state broadcasts. A disconnect during an active camera session is
 * logged, counted in statistics and suspends the camera controller. A connect is logged with the
 * network's SSID. Every other broadcast and every other network state is ignored.
 */
package com.yi.jump.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.cameracontrol.model.events.MessageDispatcher;
import com.yi.jump.main.lib.util.AppLog;
import com.yi.jump.statistic.StatisticHelper;

class WifiStateReceiver extends BroadcastReceiver {
    final CameraApplication application;

    WifiStateReceiver(CameraApplication application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Locale change broadcasts reach this receiver too; they fail this check and are ignored.
        if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);

            // A disconnect is always written to the log file. The statistics event and the
            // controller suspension happen only when MessageDispatcher.sessionActive is set, and only
            // if a controller instance exists.
            if (info.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED) {

                AppLog.writeToFile("debug_report","Wifi disconnected");
                if (MessageDispatcher.sessionActive) {
                    StatisticHelper.sendEvent(CameraApplication.getAppContext(), "Exception_WifiDisconnect");
                    if (CameraController.getInstance() != null) {
                        CameraController.getInstance().setSuspended(true);
                    }
                }
            } else if (info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                // When the broadcast carries no WifiInfo, the log line ends with an empty SSID.
                AppLog.writeToFile("debug_report","Wifi connected : " + (null != wifiInfo ? wifiInfo.getSSID() : ""));
            }
        }
    }
}
