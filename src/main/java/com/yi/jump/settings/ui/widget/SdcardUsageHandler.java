/*
 * Handles messages on the looper of the thread that created it, reading the view's progress and
 * image fields only when a message arrives.
 */
package com.yi.jump.settings.ui.widget;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * Applies the SD usage to the clipped bar on the UI thread (message 291).
 */
class SdcardUsageHandler extends Handler {
    final CustomSdcardUsageProgress view;

    SdcardUsageHandler(CustomSdcardUsageProgress view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 291 && view.progressImage != null) {
            Drawable drawable = view.progressImage.getDrawable();
            if (drawable != null) {
                // A drawable level runs from 0 to 10000, so progress must already be on that
                // scale.
                drawable.setLevel(view.progress);
            }
        }
    }
}
