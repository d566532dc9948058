/*
 * Owns the process-wide networking objects: a lazily created, started Volley `RequestQueue` with a
 * disk cache, and a lazily built `OkHttpClient`. It also exposes `serialExecutor`, which runs
 * submitted tasks one at a time in submission order on a bounded worker pool sized from the CPU
 * count.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.obraren.sceneadsdk.base.net.monitor.EventListenerFactory;

import java.io.File;
import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

/**
 *
 * 网络客户端， 管理着请求队列
 */
public class NetClient {
	private static RequestQueue requestQueue;
	private static OkHttpClient okHttpClient;

	private final static int cpuCount = Runtime.getRuntime().availableProcessors();

	private final static int corePoolSize = cpuCount + 1;
	/**
	 * With 4 CPUs the core size is 5 and the maximum is 9; with 1 CPU they are 2 and 3.
	 */
	private final static int maxPoolSize = cpuCount * 2 + 1;

	private final static ThreadFactory threadFactory = new ThreadFactory() {
		private final AtomicInteger threadNumber = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "NetWorker #" + threadNumber.getAndIncrement());
		}
	};

	/**
	 * `ThreadPoolExecutor` starts threads beyond the core size only once these 128 slots are full,
	 * and with the maximum reached it rejects further tasks with the default
	 * `RejectedExecutionException`.
	 */
	private final static BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(128);

	/** executor to run the task in order */
	public final static Executor serialExecutor = new SerialExecutor();
	private final static Executor threadPool = new ThreadPoolExecutor( corePoolSize, maxPoolSize, 1 , TimeUnit.SECONDS, workQueue, threadFactory);

	private static int retryCount = 3;

	/**
	 * `synchronized` ensures the queue is created and started once, even when first callers race.
	 */
	public static synchronized RequestQueue getRequestQueue(Context context) {
		if (requestQueue == null) {
			BasicNetwork network = new BasicNetwork(new HurlStack());
			File cacheDir = new File(context.getCacheDir(), "volley");
			// Dispatcher count is clamped to 4..6: with 4 CPUs, max(9, 4) = 9, so min gives 6;
			// with 1 CPU, max(3, 4) = 4.
			requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), network, Math.min(6, Math.max(maxPoolSize, 4)));
			requestQueue.start();
		}

		return requestQueue;
	}

	public static OkHttpClient getOkHttpClient() {
		if (okHttpClient == null) {
			okHttpClient = new OkHttpClient.Builder()
					// 设置连接超时时间
					.connectTimeout(30, TimeUnit.SECONDS)
					.eventListenerFactory(EventListenerFactory.create())
					.build();
		}

		return okHttpClient;
	}

	/**
	 * 顺序执行线程池
	 */
	private static class SerialExecutor implements Executor {
		final ArrayDeque<Runnable> taskQueue = new ArrayDeque<Runnable>();
		Runnable activeTask;

		protected synchronized void scheduleNext() {
			if ((activeTask = taskQueue.poll()) != null) {
				threadPool.execute(activeTask);
			}
		}

		public synchronized void execute(final Runnable task) {
			taskQueue.offer(new Runnable() {
				public void run() {
					try {
						task.run();
					} finally {
						scheduleNext();
					}
				}
			});
			// The chain is started only when nothing is running; otherwise the running task's
			// `finally` will pick up the new entry.
			if (activeTask == null) {
				scheduleNext();
			}
		}
	}
}
