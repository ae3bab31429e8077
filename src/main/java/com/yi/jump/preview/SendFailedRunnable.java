/*
 * Reports a send failure with its result code on one player, passing false as the timeout path
 * does.
 */
package com.yi.jump.preview;

class SendFailedRunnable implements Runnable {

    final PreviewPlayerView player;
    final int               code;

    SendFailedRunnable(PreviewPlayerView player, int code) {
        this.player = player;
        this.code = code;
    }

    @Override
    public void run() {
        player.onStreamFailed("send failed: " + code, false);
    }
}
