package com.yi.jump.main.lib.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects this app's logcat lines in memory through one LogcatReader thread.
 */
public class LogcatCollector {

    private static LogcatCollector instance = null;
    // Synchronized: the reader thread adds while reset() may clear from another thread.
    public List<String> lines = Collections.synchronizedList(new ArrayList<String>());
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
        // Skips starting again once the current reader has been started.
        if (!reader.started) {
            reader.started = true;
            reader.start();
        }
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
