/*
 * Stand-in for the video player library's state listener (the library is not served by any
 * registry).
 */
package com.greenbamboo.prescholleducation.MediaFramework;

public interface PlayerStateListener {
    void onBufferingComplete();

    void onError(String msg);
}
