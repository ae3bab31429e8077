/*
 * Stand-in for the Analytics tracker: keeps and logs every hit it is sent.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final GoogleAnalytics analytics;
    private final String trackingId;
    private final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> hit) {
        hits.add(hit);
        // Dry run only changes the log prefix here; the real tracker dispatches nothing in dry
        // run.
        Log.i("Analytics", (analytics.isDryRunEnabled() ? "dry run " : "") + trackingId + " " + hit);
    }

    /** The hits sent so far, oldest first. */
    public List<Map<String, String>> getHits() {
        synchronized (hits) {
            return new ArrayList<Map<String, String>>(hits);
        }
    }
}
