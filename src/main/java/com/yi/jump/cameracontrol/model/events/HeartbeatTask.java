package com.yi.jump.cameracontrol.model.events;

import java.util.TimerTask;

/**
 * Sends a heartbeat message each time it runs.
 */
class HeartbeatTask extends TimerTask {
	final MessageDispatcher dispatcher;
	
	HeartbeatTask(MessageDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}
	
	@Override
	public void run() {
		// Runs on the Timer thread, not on the caller's thread.
		dispatcher.sendHeartbeat();
	}
}
