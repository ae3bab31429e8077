/*
 * Names each thread the log executor creates "WriteLog".
 */
package com.yi.jump.main.lib.util;

import java.util.concurrent.ThreadFactory;

final class LogThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "WriteLog");
    }
}
