/*
 * Forwards media player state to a PreviewPlayerView: buffering completion hides the progress and
 * failure views, while errors are counted in statistics, reported to the view and logged.
 */
package com.yi.jump.preview;

import android.view.View;

import com.greenbamboo.prescholleducation.MediaFramework.PlayerStateListener;
import com.yi.jump.main.lib.util.AppLog;
import com.yi.jump.statistic.StatisticHelper;

class PlayerEventListener implements PlayerStateListener {

    final PreviewPlayerView player;

    PlayerEventListener(PreviewPlayerView player) {
        this.player = player;
    }

    @Override
    public void onBufferingComplete() {
        player.progressView.setVisibility(View.GONE);
        player.failView.setVisibility(View.GONE);
        // Cancelling the pending PlayTimeoutRunnable here keeps it from stopping a stream that has
        // already started.
        player.handler.removeCallbacks(player.timeoutRunnable);
        AppLog.writeToFile("PreviewPlayerView", "onBufferingComplete for camera:" + player.cameraIndex);
    }

    @Override
    public void onError(String msg) {
        StatisticHelper.sendEventResult(player.getContext(),
            "CameraPreview_RTSPFailed", String.valueOf(player.cameraIndex));
        // Passes true here, while the timeout and send-failure paths pass false.
        player.onStreamFailed(msg, true);
        AppLog.writeToFile("PreviewPlayerView", "onError for camera:" + player.cameraIndex + " and msg is: " + msg);
    }
}
