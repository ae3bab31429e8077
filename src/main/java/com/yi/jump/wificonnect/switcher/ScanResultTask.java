/*
 * Runs one pass over the scanner's results for WifiConnector. Non-empty results go to
 * updateScanResults, and any devices found are reported to the listener. It then posts 12290 so
 * that ConnectHandler stops the scanner and schedules the next scan.
 */
package com.yi.jump.wificonnect.switcher;

import android.net.wifi.ScanResult;

import com.yi.jump.main.lib.util.AppLog;

import java.util.List;

class ScanResultTask implements Runnable {
    final WifiConnector connector;

    ScanResultTask(WifiConnector connector) {
        this.connector = connector;
    }

    @Override
    public void run() {
        // A stopped connector returns before 12290 is posted, which ends the scan cycle.
        if (connector.stopped) {
            return;
        }
        List<ScanResult> scans = connector.scanner.getScanResults();
        AppLog.debug("debug_scan", "get scan result: " + (scans == null ? 0 : scans.size()));
        if (scans != null && !scans.isEmpty()) {
            connector.updateScanResults(scans);
            if (connector.devices != null && !connector.devices.isEmpty() && connector.listener != null) {
                if (connector.handler != null) {
                    // Finding devices cancels any queued message 1, the start step.
                    connector.handler.removeMessages(1);
                }
                if (connector.devices.size() > 0) {
                    connector.resultsFound = true;
                    connector.listener.onScanResults(connector.devices);
                }
            }
        }
        // 12290: scan round finished
        connector.handler.sendEmptyMessage(12290);
    }
}
