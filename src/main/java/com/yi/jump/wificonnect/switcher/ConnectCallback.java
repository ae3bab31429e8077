/*
 * Hook that WifiNetworkCallback runs when a network becomes available; ConnectRetryCallback
 * implements it.
 */
package com.yi.jump.wificonnect.switcher;

interface ConnectCallback {
    void onRetry();
}
