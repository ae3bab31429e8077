/*
 * Shows "send failed" with the result code on every player, since camera id 0 selects all players
 * in showErrorOnPlayers; onFailure posts it to the UI thread.
 */
package com.yi.jump.preview;

class FragmentSendFailedRunnable implements Runnable {

    final SlavePreviewFragment fragment;
    final int                  code;

    FragmentSendFailedRunnable(SlavePreviewFragment fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public void run() {
        fragment.showErrorOnPlayers(0, "send failed: " + code);
    }
}
