/*
 * Wraps a caller's category and optional result or integer time in a one-entry map keyed "result",
 * then private dispatchers turn each entry into EventSender calls. Trackers are created lazily and
 * cached per TrackerName in a static map, and the class lock guards every access to it.
 * initTracker only makes the global tracker exist early.
 */
package com.yi.jump.statistic;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.yi.jump.main.lib.util.AppLog;
import com.yi.jumpcamera.R;

import java.util.HashMap;

public class StatisticHelper {
    /**
     * Filled only by getTracker, so each TrackerName gets at most one Tracker for the life of the
     * process.
     */
    private static HashMap<TrackerName, Tracker> trackers = new HashMap<>();

    public static void initTracker(Context context) {
        getTracker(context, TrackerName.GLOBAL_TRACKER);
    }

    public static void sendEvent(Context ctx, String category) {
        HashMap<String, String> struct = new HashMap<>();
        struct.put("result", "success");
        dispatchEvent(ctx, category, struct);
    }

    /**
     * timeEvent is widened to long and used both as the timing value and as the event value.
     */
    public static void sendTimedEvent(Context ctx, String category, int timeEvent) {
        HashMap<String, String> struct = new HashMap<>();
        struct.put("result", "success");
        dispatchTimedEvent(ctx, category, struct, timeEvent);
    }

    public static void sendEventResult(Context ctx, String category, String result) {
        HashMap<String, String> struct = new HashMap<>();
        struct.put("result", result);
        dispatchEvent(ctx, category, struct);
    }

    /**
     * A null or empty map sends nothing. A one-entry map sends one unlabeled event whose action is
     * the entry's value, so {result=success} becomes action "success". A larger map sends one
     * labeled event per entry, with the value as the action and the key as the label.
     */
    private static void dispatchEvent(Context ctx, String category, HashMap<String, String> eventStruct) {
        if (eventStruct == null || eventStruct.size() == 0) {
            return;
        }
        AppLog.debug("onGoogleEvent", category + " : " + eventStruct.toString());
        if (eventStruct.size() == 1) {
            EventSender.sendEvent(ctx, category, eventStruct.values().iterator().next());
        } else {
            for (String key : eventStruct.keySet()) {
                EventSender.sendLabeledEvent(ctx, category, eventStruct.get(key), key);
            }
        }
    }

    /**
     * Sends a timing hit named "time" first, then events shaped as in dispatchEvent, each carrying
     * time as its value; an empty map yields only the timing hit.
     */
    private static void dispatchTimedEvent(Context ctx, String category, HashMap<String, String> eventStruct, int time) {
        AppLog.debug("onGoogleTimeEvent", category + " : " + eventStruct.toString() + "  time:" + time);
        EventSender.sendTiming(ctx, category, "time", time);
        if (eventStruct.size() == 1) {
            EventSender.sendEventValue(ctx, category, eventStruct.values().iterator().next(), time);
        } else {
            for (String key : eventStruct.keySet()) {
                EventSender.sendValuedEvent(ctx, category, eventStruct.get(key), key, time);
            }
        }
    }

    /**
     * In dry-run mode the library builds hits but does not send them to the analytics servers.
     */
    public static void setDryRun(Context ctx, boolean dryRun) {
        GoogleAnalytics.getInstance(ctx).setDryRun(dryRun);
    }

    public static synchronized Tracker getGlobalTracker(Context mContext) {
        return getTracker(mContext, TrackerName.GLOBAL_TRACKER);
    }

    /**
     * APP_TRACKER is built from a tracking-id string, while GLOBAL_TRACKER and ECOMMERCE_TRACKER
     * are both built from the R.xml.global_tracker configuration.
     */
    private static synchronized Tracker getTracker(Context context, TrackerName trackerId) {
        if (!trackers.containsKey(trackerId)) {
            Tracker tracker;
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            if (trackerId == StatisticHelper.TrackerName.APP_TRACKER) {
                tracker = analytics.newTracker("UA-00000000-0");
            } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
                tracker = analytics.newTracker(R.xml.global_tracker);
            } else {
                tracker = analytics.newTracker(R.xml.global_tracker);
            }
            trackers.put(trackerId, tracker);
        }
        return trackers.get(trackerId);
    }

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER, ECOMMERCE_TRACKER,
    }
}
