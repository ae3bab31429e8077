package com.yi.jump.main.lib.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Thread that runs the logcat command and appends each non-empty output line that holds the app's
 * pid to the owner's list.
 */
class LogcatReader extends Thread {

    private BufferedReader reader = null;
    private boolean running = true;
    boolean started = false;
    String[] command = null;
    final LogcatCollector owner;

    private Process process;

    public LogcatReader(LogcatCollector logcatCollector) {
        owner = logcatCollector;
        // An argument list: exec runs no shell, so the pid filter is applied to each line below.
        command = new String[]{"logcat", "-v", "time", "*:i", "*:d"};
    }

    /**
     * Only takes effect once the blocking readLine returns, which may need one more line or the
     * end of the stream.
     */
    public void stopReading() {
        started = false;
        running = false;
    }

    @Override
    public void run() {
        try {
            process = Runtime.getRuntime().exec(command);
            reader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()), 1024);
            while (running) {
                String line = reader.readLine();
                if (line == null)
                    break;
                // Checked again after the read so that a line arriving after stopReading() is not
                // kept.
                if (!running) {
                    break;
                }
                if (line.length() != 0 && line.contains(String.valueOf(owner.pid)))
                    owner.lines.add(line);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
			if (process != null) {
				process.destroy();
                process = null;
            }
            if (reader != null) {
                try {
                    reader.close();
                    reader = null;
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
    }
}
