/*
 * Stand-in for the video player library's RTSP player. A player is a renderer and is not rebuilt:
 * play(url) opens no stream, it buffers and then reports playing to its listener, as a player
 * does; stop, pause, resume and destroy change that state.
 */
package com.greenbamboo.prescholleducation.MediaFramework;

import android.os.Handler;
import android.os.Looper;

import com.video.draw.PlayerRenderer;
import com.video.draw.PlayerView;

public class CameraMediaPlayer {
    private static final int STATE_IDLE = 0;
    private static final int STATE_BUFFERING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_RELEASED = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerStateListener listener;
    private PlayerView view;
    private PlayerRenderer renderer;
    private int state = STATE_IDLE;

    public CameraMediaPlayer(Object options) {
    }

    public static PlayerRenderer getNewRendererForGLSurfaceView(PlayerView view) {
        return new PlayerRenderer(view);
    }

    public void setOnBufferingListener(PlayerStateListener listener) {
        this.listener = listener;
    }

    public void configGLSurface(PlayerView view, PlayerRenderer renderer) {
        this.view = view;
        this.renderer = renderer;
    }

    public void bindGLRender(PlayerRenderer renderer) {
        this.renderer = renderer;
        if (view != null) {
            view.setRenderer(renderer);
        }
    }

    public void play(final String url) {
        if (state == STATE_RELEASED) {
            return;
        }
        state = STATE_BUFFERING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != STATE_BUFFERING) {
                    return;
                }
                state = STATE_PLAYING;
                if (renderer != null) {
                    renderer.setPlaying(true);
                }
                if (listener != null) {
                    listener.onBufferingComplete();
                }
            }
        });
    }

    public void stop() {
        if (state != STATE_RELEASED) {
            state = STATE_IDLE;
            if (renderer != null) {
                renderer.setPlaying(false);
            }
        }
    }

    public void onPause() {
        if (state == STATE_PLAYING) {
            state = STATE_PAUSED;
        }
    }

    public void onResume() {
        if (state == STATE_PAUSED) {
            state = STATE_PLAYING;
        }
    }

    public void destroy() {
        stop();
        state = STATE_RELEASED;
        listener = null;
    }
}
