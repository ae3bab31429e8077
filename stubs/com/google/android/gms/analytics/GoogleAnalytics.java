/*
 * Stand-in for Google Analytics (play-services-analytics, not served by any registry): keeps the
 * trackers it hands out and whether hits are a dry run; nothing leaves the device.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private boolean dryRun;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public boolean isDryRunEnabled() {
        return dryRun;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    /** A tracker configured by an XML resource; its id names the configuration. */
    public Tracker newTracker(int configResId) {
        // Unlike the real library, this stub never reads the XML resource, so no settings come
        // from it.
        return new Tracker(this, "xml:" + configResId);
    }
}
