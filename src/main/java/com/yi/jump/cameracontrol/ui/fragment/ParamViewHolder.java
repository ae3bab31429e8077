/*
 * Caches one parameter row's name and value text views so ParamListAdapter can rebind a recycled
 * row.
 */
package com.yi.jump.cameracontrol.ui.fragment;

import android.widget.TextView;

public class ParamViewHolder {
    final ParamListAdapter adapter;
    public TextView nameView;
    public TextView valueView;

    public ParamViewHolder(ParamListAdapter paramListAdapter) {
        this.adapter = paramListAdapter;
    }
}
