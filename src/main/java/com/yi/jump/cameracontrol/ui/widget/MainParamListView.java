/*
 * A ListView whose dispatchTouchEvent always returns false without passing the event on. Neither
 * the list nor its rows react to taps or scrolls, and each touch is reported back to the parent as
 * unhandled. All constructors chain to the four-argument ListView constructor.
 */
package com.yi.jump.cameracontrol.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MainParamListView extends ListView {
    public MainParamListView(Context context) {
        this(context, null);
    }

    public MainParamListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainParamListView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MainParamListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }
}
