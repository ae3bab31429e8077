/*
 * Orders scan results by absolute signal level, so stronger (less negative) signals sort first;
 * for example, levels -40 and -70 give 40 - 70 = -30, which places -40 first.
 */
package com.yi.jump.wificonnect.switcher;

import android.net.wifi.ScanResult;

import java.util.Comparator;

class SignalLevelComparator implements Comparator {
    final WifiConnector connector;

    SignalLevelComparator(WifiConnector wifiConnector) {
        super();
        connector = wifiConnector;
    }

    public int compareSignal(ScanResult b1, ScanResult b2) {
        return Math.abs(b1.level) - Math.abs(b2.level);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareSignal((ScanResult) o1, (ScanResult) o2);
    }
}
