package com.yi.jump.wificonnect.switcher;

import android.os.Message;

/**
 * Same logic as ConnectRetryCallback. It posts 4098 when connected, otherwise it reconnects while
 * retryCount stays positive.
 */
class ConnectRetryCallbackAlt implements ConnectCallback {
    final WifiConnector connector;

    ConnectRetryCallbackAlt(WifiConnector connector) {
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
