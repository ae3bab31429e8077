/*
 * Stand-in for the video player library's network binding: keeps the network that streams are to
 * use.
 */
package com.xiaoyi.player;

import android.net.Network;

public class NetworkUtil {
    private static Network network;

    public static void init(Network bound) {
        network = bound;
    }
}
