package com.yi.jump.main.lib.util;

import java.util.ArrayList;

/**
 * Collects this app's logcat lines in memory through one LogcatReader thread.
 */
public class LogcatCollector {

    private static LogcatCollector instance = null;
    public ArrayList<String> lines = new ArrayList<String>();
    private LogcatReader reader = null;

    // 自己app的pid
    int pid = android.os.Process.myPid();

    private LogcatCollector() {

    }

    /**
     * Lazy singleton; after reset() the next call builds a fresh collector.
     */
    public static LogcatCollector getInstance() {
        if (instance == null)
            instance = new LogcatCollector();
        return instance;
    }

    public void start() {
        if (reader == null)
            reader = new LogcatReader(this);
        // Skips starting again while the current reader has already begun running.
        if (!reader.started)
            reader.start();
    }

    /**
     * Clears the collected lines and drops the instance, so the next start() uses a new reader.
     */
    public void reset() {
        if (reader != null) {
            reader.stopReading();
            reader = null;
        }
        lines.clear();
        instance = null;
    }

}
