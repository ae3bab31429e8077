/*
 * Reads one camera connection on its own thread. It decodes the socket bytes into a pending text
 * buffer and extracts every match of the dispatcher's jsonPattern. Each match is offered first to
 * the worker as a reply to the current request, then to the dispatcher's handler as a
 * notification. The static current reference keeps one live reader: constructing a new reader
 * stops the previous one.
 */
package com.yi.jump.cameracontrol.model.events;

import com.yi.jump.main.lib.util.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads what the camera sends: the JSON objects come one after another on the stream, each a reply
 * to the current request or a notification.
 */
class CameraReader implements Runnable {
    /**
     * The live reader; each constructor call replaces it after stopping the old one.
     */
    private static CameraReader current;

    final MessageDispatcher dispatcher;
    final CameraWorker worker;
    final InputStream input;
    private final Pattern pattern;
    private volatile boolean stopped = false;

    private final Thread thread = new Thread(this, "CameraReader");

    CameraReader(MessageDispatcher dispatcher, CameraWorker worker, InputStream input) {
        this.dispatcher = dispatcher;
        this.worker = worker;
        this.input = input;
        this.pattern = Pattern.compile(dispatcher.jsonPattern);
        // The previous reader is stopped before this one registers, so the old loop sees stopped
        // and ends after its current read.
        stop();
        current = this;
    }

    /** Stops the reader of the current connection, if any. */
    static synchronized void stop() {
        if (current != null) {
            current.stopped = true;
            current.thread.interrupt();
            current = null;
        }
    }

    void start() {
        thread.start();
    }

    @Override
    public void run() {
        StringBuilder pending = new StringBuilder();
        byte[] buffer = new byte[8192];
        try {
            int length;
            while (!stopped && (length = input.read(buffer)) != -1) {
                pending.append(new String(buffer, 0, length, "UTF-8"));
                Matcher matcher = pattern.matcher(pending);
                int end = 0;
                while (matcher.find()) {
                    handle(matcher.group());
                    end = matcher.end();
                }
                // Everything up to the end of the last match is removed, and text after it waits
                // for more bytes; with no match end stays 0 and pending keeps growing until a
                // match appears.
                pending.delete(0, end);
            }
        } catch (IOException e) {
            AppLog.debug("debug_cmd", "read failed: " + e.getMessage());
        }
        // A stop through stop() skips onLinkClosed; end of stream or a read error otherwise
        // reports the link closed to the worker.
        if (!stopped) {
            worker.onLinkClosed();
        }
    }

    private void handle(String text) {
        try {
            JSONObject json = new JSONObject(text);
            AppLog.debug("debug_cmd", "receive " + text, new Object[0]);
            // Text the worker does not take as a reply goes to the notification handler only if it
            // has a "type" key; anything else is only logged.
            if (!worker.onReply(json) && json.has("type")) {
                dispatcher.handler.handle(json);
            }
        } catch (JSONException e) {
            // An unparsable match is logged and dropped, and the read loop continues.
            AppLog.debug("debug_cmd", "bad json " + text);
        }
    }
}
