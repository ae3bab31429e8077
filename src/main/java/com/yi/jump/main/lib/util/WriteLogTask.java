/*
 * Carries one tag and message to the log executor, which appends them to the day's file.
 */
package com.yi.jump.main.lib.util;

final class WriteLogTask implements Runnable {
    final String tag;
    final String message;

    WriteLogTask(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    @Override
    public void run() {
        AppLog.writeToFile(tag, message);
    }
}
