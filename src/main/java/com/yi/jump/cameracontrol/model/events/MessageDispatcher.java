/*
 * Queues CameraMessages in a LinkedBlockingQueue and starts a CameraWorker thread, given this
 * dispatcher and a host and port, through startWorker. dispatch queues a message only while the
 * queue exists and started is false; otherwise it calls the message's onFailure with a null error.
 * A timer dispatches a heartbeat message every 5 seconds. startWorker and setSuspended first stop
 * any running worker.
 */
package com.yi.jump.cameracontrol.model.events;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Queues camera messages and runs the worker thread that sends them.
 */
public class MessageDispatcher {
	
	CameraMessage currentMessage;
	LinkedBlockingQueue<CameraMessage> messageQueue;
	
	ResponseHandler handler;
	
	boolean ready = true;
	long lastSentTime = -1;
	
	private boolean started = false;
	public boolean suspended = false;
	
	private Timer heartbeatTimer;
	private TimerTask heartbeatTask;
	
	private CameraWorker workerThread;
	
	/**
	 * Matches a {...} object with at most one level of nesting: flat inner objects, then arrays
	 * holding a single flat object.
	 */
	final String jsonPattern = "\\{[^\\{\\}]*(\\{[^\\{\\}]*\\}[^\\{\\}]*)*(\\[\\{[^\\{\\}]*\\}\\][^\\{\\}]*)*\\}";
	
	public static boolean sessionActive = false;
	public static String statusText = "";
	
	MessageDispatcher(ResponseHandler handler) {
		this.handler = handler;
	}
	
	private void enqueue(CameraMessage message) {
		// CameraMessage does not override equals, so only the same instance counts as already
		// queued.
		if (!messageQueue.contains(message)) {
			messageQueue.add(message);
		} else {
			// Don't duplicate the jobs.
			if (message.getCommand() == 515
					|| message.getCommand() == 16777241) {
				// Do nothing.
			} else {
				messageQueue.add(message);
			}
		}
	}
	
	void clearQueue() {
		if (messageQueue != null) {
			messageQueue.clear();
		}
	}
	
	void dispatch(CameraMessage message) {
		// The queue is null until the first startWorker, so earlier messages go straight to
		// onFailure.
		if (messageQueue != null && !started) {
			enqueue(message);
		} else {
			MessageCallback callback = message.getCallback();
			if (callback != null) {
				callback.onFailure(message, null);
			}
		}
	}
	
	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
		stopWorker();
	}
	
	void startWorker(String hostname, int port) {
		stopWorker();
		if (messageQueue == null) {
			messageQueue = new LinkedBlockingQueue<CameraMessage>();
		}
		started = false;
		
		// stopWorker above nulls workerThread, so each call starts a new worker.
		if (workerThread == null || !workerThread.isAlive()) {
			workerThread = new CameraWorker(this, hostname, port);
			workerThread.start();
		}
	}
	
	private void stopWorker() {
		CameraReader.stop();
		if (workerThread != null) {
			workerThread.stopRequested = true;
			workerThread.disconnect();
			workerThread.interrupt();
			try {
				// Waits at most one second; the reference is dropped even if the thread is still
				// alive.
				workerThread.join(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			workerThread = null;
		}
	}
	
	/**
	 * Periodically sends a heartbeat message.
	 */
	final void startHeartbeat() {
		heartbeatTask = new HeartbeatTask(this);
		heartbeatTimer = new Timer();
		// First heartbeat after 5 seconds, then every 5 seconds.
		heartbeatTimer.schedule(heartbeatTask, 5000L, 5000L);
	}
	
	public void stopHeartbeat() {
		if (heartbeatTimer != null) {
			heartbeatTask.cancel();
			heartbeatTask = null;
			heartbeatTimer.cancel();
			heartbeatTimer = null;
		}
	}
	
	final void sendHeartbeat() {
		// With no callback, a rejected heartbeat is dropped silently.
		CameraMessage message = new CameraMessage(16777244, null);
		dispatch(message);
	}
	
}
