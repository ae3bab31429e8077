/*
 * Reacts to a requested network. When the network becomes available, it passes the Network to
 * NetworkUtil and then runs the retry callback. When the network is lost, it passes null to
 * NetworkUtil and unregisters itself.
 */
package com.yi.jump.wificonnect.switcher;

import android.net.ConnectivityManager;
import android.net.Network;

import com.xiaoyi.player.NetworkUtil;
import com.yi.jump.main.lib.util.AppLog;

class WifiNetworkCallback extends ConnectivityManager.NetworkCallback {

    final WifiConnector connector;
    final ConnectCallback callback;
    final ConnectivityManager connectivityManager;

    WifiNetworkCallback(WifiConnector wifiConnector, ConnectCallback callback, ConnectivityManager connectivityManager) {
        this.connector = wifiConnector;
        this.callback = callback;
        this.connectivityManager = connectivityManager;
    }

    @Override
    public void onAvailable(Network network) {
        NetworkUtil.init(network);
        AppLog.debug("debug_wifi", "bind network " + network.toString());
        // With a null callback, availability only passes the network to NetworkUtil.
        if (callback != null) {
            callback.onRetry();
        }
    }

    @Override
    public void onLost(Network network) {
        NetworkUtil.init(null);
        try {
            // After it is unregistered, this instance gets no further callbacks; a
            // SecurityException here is only logged.
            connectivityManager.unregisterNetworkCallback(this);
        } catch (SecurityException e) {
            AppLog.debug("debug_wifi", "Failed to unregister network callback");
        }
    }


}
