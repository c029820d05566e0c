/*
 * Runs background tasks on one shared ThreadPoolExecutor, created on first use. Its core size is
 * the processor count and its maximum is twice that. Because the queue has no bound, extra tasks
 * wait in the queue rather than starting threads beyond the core count.
 */
package com.eltavik.changehaircut.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

	private static TaskExecutor instance;
	
	private ThreadPoolExecutor executor;
	
	private BlockingQueue<Runnable> taskQueue;
	
	/**
	 * The constructor replaces this with twice the processor count; for example, 4 processors give
	 * 4 core threads and a maximum of 8.
	 */
	private static int maxPoolSize = Integer.MAX_VALUE;
	
	private TaskExecutor() {
		this.taskQueue = new LinkedBlockingQueue<Runnable>();
		int core = Runtime.getRuntime().availableProcessors();
		maxPoolSize = 2 * core;
		this.executor = new ThreadPoolExecutor(core, maxPoolSize, 10, TimeUnit.SECONDS, taskQueue);
	}
	
	/**
	 * Static and synchronized, so only one instance is ever made; the call returns once the task
	 * is queued or handed to a thread.
	 */
	public synchronized static void execute(Runnable runnable) {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		instance.executor.execute(runnable);
	}
}
