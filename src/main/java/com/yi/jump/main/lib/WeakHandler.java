package com.yi.jump.main.lib;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * WeakHandler is a handler class that holds its referent only weakly, so the handler
 * does not keep it (for example an Activity) alive.
 */
public abstract class WeakHandler<T> extends Handler {
    /**
     * Held weakly so a queued message cannot keep the referent reachable.
     */
    private WeakReference<T> referent;

    public WeakHandler(T referent) {
        this.referent = new WeakReference<T>(referent);
    }

    /**
     * Returns null once the referent has been collected, so handlers must check before use.
     */
    public T getReferent() {
        return referent.get();
    }
}
