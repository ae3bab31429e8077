/*
 * Wraps one root view and returns its child views by id. Each result is cached in a SparseArray
 * that is created on first use, so repeated requests skip the search of the view tree; findView
 * and findTextView both go through that cache.
 */
package com.yi.jump.wificonnect.ui;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public final class ViewHolder {
    private View root;
    // Child views already looked up, keyed by view id
    private SparseArray<View> viewCache;

    public View getRootView() {
        return this.root;
    }

    public ViewHolder(View root) {
        this.root = root;
    }

    /**
     * The cache is created on first call. A hit returns at once; a miss searches the root and
     * stores the result under its id.
     */
    private View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new SparseArray();
        }
        View view = (View) this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        view = this.root.findViewById(id);
        this.viewCache.put(id, view);
        return view;
    }

    public <V extends View> V findView(int id) {
        return (V) this.findCachedView(id);
    }

    public TextView findTextView(int id) {
        return (TextView) findView(id);
    }
}
