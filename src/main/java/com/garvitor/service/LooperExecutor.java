package com.garvitor.service;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

/**
 * Runs the service's SIP work in order on one thread with its own looper.
 */
public class LooperExecutor implements Executor {
	private HandlerThread thread;
	private Handler handler;

	/**
	 * Must run before execute, whose handler is null until then.
	 */
	public void requestStart() {
		thread = new HandlerThread("LooperExecutor");
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	@Override
	public void execute(Runnable command) {
		// After requestStop the looper has quit, post returns false and the command is dropped.
		handler.post(command);
	}

	/**
	 * Work already queued still runs; the thread ends after it.
	 */
	public void requestStop() {
		thread.quitSafely();
	}
}
