package com.landavo.weiyu.util;

import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs the SDK's background work on one thread, in the order it is scheduled.
 */
public final class TaskScheduler {

	private final ScheduledExecutorService executor = Executors
			.newSingleThreadScheduledExecutor();

	/**
	 * @return true when the scheduler is shut down and the task will not run
	 */
	public boolean schedule(Runnable task, long delay, TimeUnit unit) {
		try {
			executor.schedule(task, delay, unit);
			return false;
		} catch (RejectedExecutionException e) {
			L.e("AdsMOGO SDK", "TaskScheduler is shut down");
			return true;
		}
	}

	public void shutdown() {
		executor.shutdownNow();
	}
}
