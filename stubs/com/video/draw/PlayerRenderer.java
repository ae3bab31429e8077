/*
 * Stand-in for the video player library's GL renderer: keeps the rotation and whether a stream is
 * playing, which its view shows.
 */
package com.video.draw;

public class PlayerRenderer {
    private final PlayerView view;
    private float rotate;
    private boolean playing;

    public PlayerRenderer(PlayerView view) {
        this.view = view;
    }

    public void setRotate(float degrees) {
        rotate = degrees;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        if (view != null) {
            view.postInvalidate();
        }
    }

    public boolean isPlaying() {
        return playing;
    }
}
