/*
 * Runnable run on the UI thread that moves the sync/format dialog's bar and message to one step.
 */
package com.yi.jump.main.widget;

class ProgressRunnable implements Runnable {
    final SyncingFormattingDialogFragment fragment;
    final int progress;

    ProgressRunnable(SyncingFormattingDialogFragment fragment, int progress) {
        this.fragment = fragment;
        this.progress = progress;
    }

    public void run() {
        // With the extra controller step, the bar max is totalCount + 1 and the bar is shifted by
        // one: progress 2 puts the bar at 3. The message still uses the unshifted value.
        if(fragment.formatController) {
            fragment.progressBar.setProgress(progress + 1);
        }
        else {
            fragment.progressBar.setProgress(progress);
        }
        fragment.messageView.setText(fragment.getProgressMessage(progress));
    }
}
