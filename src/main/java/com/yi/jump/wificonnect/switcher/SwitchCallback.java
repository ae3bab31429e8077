package com.yi.jump.wificonnect.switcher;

/**
 * 接入结果回调
 *
 */
public interface SwitchCallback {

}
