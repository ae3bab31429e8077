/*
 * Sends requests over one camera connection on its own thread. It connects with a 5-second timeout
 * and starts a CameraReader on the input stream. It then loops: while the dispatcher's ready flag
 * is false, it waits for the reply or fails the request after REPLY_TIMEOUT_MS. When ready, it
 * takes the next queued message, records it as current and writes its JSON. The reader thread
 * calls onReply and onLinkClosed, so currentMessage, ready and lastSentTime are shared by both
 * threads through the dispatcher.
 */
package com.yi.jump.cameracontrol.model.events;

import com.yi.jump.main.lib.util.AppLog;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

/**
 * The dispatcher's worker: connects to the camera, then sends the queued messages one at a time,
 * each after the reply to the one before (or its timeout).
 */
class CameraWorker extends Thread {
    /**
     * A request still unanswered 10 s after its write fails with a null error, and the loop moves
     * on to the next message.
     */
    static final long REPLY_TIMEOUT_MS = 10000;

    final MessageDispatcher dispatcher;
    final String hostname;
    final int port;
    /**
     * Once it is set, the send loop exits and a repeat call to onLinkClosed returns at once.
     */
    volatile boolean stopRequested = false;
    private Socket socket;

    CameraWorker(MessageDispatcher dispatcher, String hostname, int port) {
        super("CameraWorker");
        this.dispatcher = dispatcher;
        this.hostname = hostname;
        this.port = port;
    }

    /**
     * Closing the socket makes the reader's blocked read throw, which ends its loop; before run
     * creates the socket this does nothing.
     */
    void disconnect() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            AppLog.debug("debug_cmd", "close failed: " + e.getMessage());
        }
    }

    @Override
    public void run() {
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(hostname, port), 5000);
            new CameraReader(dispatcher, this, socket.getInputStream()).start();
            OutputStream out = socket.getOutputStream();
            // ready is set only after the reader is running, so no request is written before its
            // reply can be read.
            dispatcher.ready = true;
            while (!stopRequested) {
                if (!dispatcher.ready) {
                    // Example: a request written at t=0 and still unanswered at t=10001 ms fails
                    // here; before that, the loop sleeps 10 ms and checks again.
                    if (System.currentTimeMillis() - dispatcher.lastSentTime > REPLY_TIMEOUT_MS) {
                        failCurrent(null);
                    } else {
                        Thread.sleep(10);
                    }
                    continue;
                }
                // A timed poll instead of a blocking take lets the loop see stopRequested at least
                // every 100 ms.
                CameraMessage message = dispatcher.messageQueue.poll(100, TimeUnit.MILLISECONDS);
                if (message == null) {
                    continue;
                }
                // The current message and ready are set before the write, so a fast reply already
                // finds its request in onReply.
                dispatcher.currentMessage = message;
                dispatcher.ready = false;
                dispatcher.lastSentTime = System.currentTimeMillis();
                JSONObject json = message.toJson();
                AppLog.debug("debug_cmd", "send " + json, new Object[0]);
                out.write(json.toString().getBytes("UTF-8"));
                out.flush();
            }
        } catch (IOException e) {
            // A failed connect or write is handled like a closed link: pending requests fail and
            // the session counts as lost.
            onLinkClosed();
        } catch (InterruptedException e) {
            // An interrupt ends the thread without failing the current or queued requests.
            AppLog.debug("debug_cmd", "worker interrupted");
        }
    }

    /** The connection failed or closed: pending requests fail and the session is lost. */
    void onLinkClosed() {
        if (stopRequested) {
            return;
        }
        stopRequested = true;
        // The in-flight request fails first, then every queued one in order, all with a null
        // error, before the controller hears of the loss.
        failCurrent(null);
        CameraMessage message;
        while (dispatcher.messageQueue != null && (message = dispatcher.messageQueue.poll()) != null) {
            if (message.getCallback() != null) {
                message.getCallback().onFailure(message, null);
            }
        }
        CameraController.getInstance().onConnectionLost();
    }

    /**
     * synchronized together with onReply, so a timeout and a late reply cannot both complete the
     * same request; the late reply then finds no current message.
     */
    synchronized void failCurrent(JSONObject error) {
        CameraMessage message = dispatcher.currentMessage;
        dispatcher.currentMessage = null;
        // ready is restored even when no message was current, so the send loop resumes.
        dispatcher.ready = true;
        if (message != null && message.getCallback() != null) {
            message.getCallback().onFailure(message, error);
        }
    }

    /** Hands a reply to the request it answers, then lets the next request go. */
    synchronized boolean onReply(JSONObject reply) {
        CameraMessage message = dispatcher.currentMessage;
        // A reply must carry rval and a msg_id equal to the current command, e.g. current 513 and
        // msg_id 515 returns false, and the text goes on as a possible notification.
        if (message == null || !reply.has("rval") || reply.optInt("msg_id", -1) != message.getCommand()) {
            return false;
        }
        dispatcher.currentMessage = null;
        dispatcher.ready = true;
        // Runs on the reader thread while holding this lock, so the controller's callbacks run
        // inside it.
        CameraController.getInstance().onReply(message, reply);
        return true;
    }
}
