/*
 * When run, posts a FinishActivityRunnable on a new Handler, which needs the calling thread to
 * have a Looper, such as the main thread.
 */
package com.yi.jump.preview;

import android.os.Handler;

class DelayedFinishRunnable implements Runnable {

    final JumpPreviewActivity activity;

    DelayedFinishRunnable(JumpPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // finish the activity after 3 seconds
        new Handler().postDelayed(new FinishActivityRunnable(this), 3000);
    }
}
