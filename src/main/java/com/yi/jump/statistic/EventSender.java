/*
 * Builds one Google Analytics hit per call and sends it through the global tracker that
 * StatisticHelper creates and caches. The event methods differ only in whether they set a label, a
 * value or both. sendTiming sends a timing hit instead of an event.
 */
package com.yi.jump.statistic;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;

class EventSender {

    static void sendEvent(Context ctx, String category, String action) {
        StatisticHelper.getGlobalTracker(ctx)
                .send(new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .build());
    }

    /**
     * When StatisticHelper dispatches a map with more than one entry, it passes the map key as the
     * label and the map value as the action.
     */
    static void sendLabeledEvent(Context ctx, String category, String action, String label) {
        StatisticHelper.getGlobalTracker(ctx)
                .send(new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(label)
                        .build());
    }

    static void sendValuedEvent(Context ctx, String category, String action, String label, long value) {
        StatisticHelper.getGlobalTracker(ctx)
                .send(new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(label)
                        .setValue(value)
                        .build());
    }

    /**
     * The name becomes the timing variable; StatisticHelper calls this with the name "time" before
     * it sends each timed event.
     */
    static void sendTiming(Context ctx, String category, String name, long value) {
        StatisticHelper.getGlobalTracker(ctx)
                .send(new HitBuilders.TimingBuilder()
                        .setCategory(category)
                        .setVariable(name)
                        .setValue(value)
                        .build());
    }

    /**
     * Same as sendValuedEvent but without a label; StatisticHelper uses it for single-entry timed
     * events.
     */
    static void sendEventValue(Context ctx, String category, String action, long time) {
        StatisticHelper.getGlobalTracker(ctx)
                .send(new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setValue(time)
                        .build());
    }

}
