/*
 * Fires when a player has not buffered in time: stops its media player if one exists, logs the
 * camera index and reports a localized timeout message through onStreamFailed.
 */
package com.yi.jump.preview;

import com.yi.jump.main.lib.util.AppLog;
import com.yi.jumpcamera.R;

class PlayTimeoutRunnable implements Runnable {

    final PreviewPlayerView player;

    PlayTimeoutRunnable(PreviewPlayerView player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.mediaPlayer != null) {
            player.mediaPlayer.stop();
        }
        AppLog.writeToFile("PreviewPlayerView", "play timeout for camera:" + player.cameraIndex);
        String tip = player.context.getString(R.string.jump_preview_play_timeout);
        player.onStreamFailed(tip, false);
    }
}
