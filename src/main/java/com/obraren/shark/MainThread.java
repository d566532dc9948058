/*
 * Posts Runnables to the main looper through one lazily created Handler, and ignores null
 * runnables.
 */
package com.obraren.shark;

import android.os.Handler;
import android.os.Looper;

public class MainThread {

    private static Handler mainHandler;

    public static void runOnMainThread(Runnable runnable) {
        post(runnable, true);
    }

    public static void post(Runnable r, boolean jumpQueue) {
        if (r == null) {
            return;
        }
        if (mainHandler == null) {
            synchronized (MainThread.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        // The runnable runs inline only when the caller is already on the main thread and
        // jumpQueue is false. With jumpQueue true it is always posted, so runOnMainThread defers
        // even from the main thread.
        if (Looper.myLooper() == Looper.getMainLooper() && !jumpQueue) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
