/*
 * Runs WifiConnector's connection state machine on the handler's thread. Each message code from
 * scanning, session setup or a connection attempt maps to one step on the connector, and codes
 * with no case are ignored. Messages are dropped once the weakly held connector is gone or marked
 * cancelled. Some cases act on that weak referent and others on the connector field, which is held
 * strongly.
 */
package com.yi.jump.wificonnect.switcher;

import android.os.Message;

import com.yi.jump.main.lib.WeakHandler;
import com.yi.jump.main.lib.util.AppLog;
import com.yi.jump.main.lib.util.PrefsHelper;
import com.yi.jumpcamera.R;

import org.json.JSONException;
import org.json.JSONObject;

class ConnectHandler extends WeakHandler<WifiConnector> {
    final WifiConnector connector;

    /**
     * The second argument becomes the weak referent that handleMessage checks; the first is stored
     * in the connector field.
     */
    public ConnectHandler(WifiConnector wifiConnector, WifiConnector connector) {
        super(connector);
        this.connector = wifiConnector;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        WifiConnector connector = getReferent();
        if (connector == null || connector.cancelled) {
            return;
        }
        switch (msg.what) {
            case 1:
                connector.handleStart();
                break;
            case 12290:
                // scan round finished: stop the scanner and schedule the next scan
                if (this.connector.scanner != null) {
                    this.connector.scanner.stop();
                }
                this.connector.scheduleNextScan();
                break;
            case 257:
                AppLog.debug("debug_wifi", "SESSION_START_SUCCESS");
                // A session success cancels the pending 16384 message, so the session-timeout
                // retry below does not fire.
                this.connector.handler.removeMessages(16384);

                // The model stays "Z17" when msg.obj is null, when the "model" key is absent or
                // null, or when reading it throws. It is saved to preferences before the connector
                // is told.
                String model = "Z17";
                JSONObject param = (JSONObject) msg.obj;
                try {
                    if (param != null) {
                        model = !param.isNull("model") ? param.getString("model") : "Z17";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PrefsHelper.getInstance().putString("model", model);
                connector.setModel(model);
                break;
            case 16384:
                // session did not start in time: retry connecting
                this.connector.retrying = false;
                // Setting retryCount to 2 lets ConnectRetryCallback reconnect up to two more times
                // if the network comes up without a device link.
                this.connector.retryCount = 2;
                this.connector.connectDevice(this.connector.device);
                break;
            case 4098:
                AppLog.debug("debug_wifi", "CONNECTION_SUCCESS");
                this.connector.stopConnecting();
                this.connector.connecting = false;
                connector.onConnected();
                break;
            case 4100:
                AppLog.debug("debug_wifi", "CONNECTION_FAILED");
                this.connector.reset();
                connector.notifyResult(true, this.connector.context.getString(R.string.wifi_connect_failed_directly));
                break;
            case 4099:
                AppLog.debug("debug_wifi", "CONNECTION_TIME_OUT");
                connector.onTimeout();
                break;
            case 8197:
                // connection progress update
                this.connector.progressIndicator.setLoading(false);
                connector.updateProgress(msg.arg1);
                break;
            case 4101:
                AppLog.debug("debug_wifi", "CONNECTION_AUTHENTICATE_FAILED");
                this.connector.stopConnecting();
                connector.onAuthenticationFailed();
                break;
            case 3:
                AppLog.debug("debug_wifi", "AMBA_GET_ALL_CURRENT_SETTINGS");
                connector.handleCurrentSettings((JSONObject) msg.obj);
                break;
        }
    }

}
