/*
 * Helpers that move work between the main thread and one lazily started background HandlerThread.
 * The worker thread and its Handler are created on first use by either worker method, so
 * removeTask does nothing before that. Worker and main paths both run a task inline when the
 * caller is already on the target thread and no delay is asked for, and otherwise post it to that
 * thread's queue in order.
 */
package com.obraren.sceneadsdk.base.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 功能描述：线程切换工具类
 */
public class TaskExecutor {

    /**
     * The single background thread; once started it is never quit here, so it lives for the rest
     * of the process.
     */
    private static HandlerThread workerThread;

    private static Handler workerHandler;

    private static Handler mainHandler;

    /**
     * 延迟初始化工作线程
     */
    private static void ensureWorkerThread() {
        if (workerHandler == null) {
            synchronized (TaskExecutor.class) {
                // Checked again inside the lock so two threads racing through the outer check
                // start only one worker thread.
                if (workerHandler == null) {
                    workerThread = new HandlerThread("com.fafa.sceneadsdk.thread.ThreadUtils");
                    workerThread.start();

                    workerHandler = new Handler(workerThread.getLooper());
                }
            }
        }
    }

    /**
     * 移除一个运行任务
     */
    public static void removeTask(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (workerHandler != null) {
            // Only pending, not-yet-started posts of this exact Runnable instance are removed; a
            // task already running is not interrupted.
            workerHandler.removeCallbacks(runnable);
        }
    }

    /**
     * 在子线程中执行
     */
    public static void runOnWorkerThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        ensureWorkerThread();

        // Running inline when already on the worker thread avoids re-queuing, so the task
        // completes before this method returns instead of after the queued tasks.
        if (Looper.myLooper() == workerHandler.getLooper()) {
            runnable.run();
            return;
        }

        workerHandler.post(runnable);
    }

    /**
     * 在子线程延迟执行
     */
    public static void postWorkerDelayed(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        ensureWorkerThread();
        // Always posts, even from the worker thread, since a delay is requested.
        workerHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * 投递到主线程执行，不管当前所在的线程
     */
    public static void postToMainThread(Runnable runnable) {
        // Passing delay=true forces a post, so the runnable runs on a later main-loop pass even
        // when called from the main thread.
        runOnMainThread(runnable, true);
    }

    /**
     * 在主线程中执行
     */
    public static void runOnMainThread(Runnable runnable, boolean delay) {
        if (runnable == null) {
            return;
        }

        if (mainHandler == null) {
            synchronized (TaskExecutor.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }

        // Runs synchronously only when both conditions hold; for example, runOnMainThread(r,
        // false) from the main thread runs r before returning, while the same call from a
        // background thread posts it.
        if (Looper.myLooper() == Looper.getMainLooper() && !delay) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
