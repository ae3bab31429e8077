/*
 * Decides what to do when a network comes up. If the device is reachable, it posts the
 * connection-success message; otherwise it reconnects while retryCount is positive, decrementing
 * retryCount each time.
 */
package com.yi.jump.wificonnect.switcher;

import android.os.Message;

class ConnectRetryCallback implements ConnectCallback {

    final WifiConnector connector;

    ConnectRetryCallback(WifiConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onRetry() {
        boolean connected = connector.isConnectedToDevice();
        if (connected) {
            // 4098: connection success
            Message.obtain(connector.handler, 4098).sendToTarget();
        } else {
            if (connector.retryCount > 0) {
                connector.retryCount--;
                connector.connectDevice(connector.device);
            }
        }
    }
}
