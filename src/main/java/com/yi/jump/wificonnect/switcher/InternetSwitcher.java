/*
 * Entry point for the switch flow: start returns at once after launching a thread named
 * SwitchInternet that runs a SwitchTask with the given context.
 */
package com.yi.jump.wificonnect.switcher;

import android.content.Context;

/**
 * 处理接入流程相关
 *
 */
public class InternetSwitcher {

    /**
     * 开始接入
     *
     * @param cls 回调
     */
    public static void start(Context context, SwitchCallback cls) {
        startSwitchThread(context,cls);
    }

    /**
     * 开启接入线程
     *
     * @param cls 回调
     */
    private static void startSwitchThread(Context context, SwitchCallback cls) {
        new Thread(new SwitchTask(context), "SwitchInternet").start();
    }

}
