/*
 * Handler wrapper that forwards each message to the wrapped handler's handleMessage and prints,
 * rather than propagates, any exception it throws.
 */
package com.obraren.sceneadsdk.base.util.toast;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("all")
public class HandlerProxy extends Handler {

    private Handler delegate;

    /**
     * The no-argument super constructor binds this proxy to the calling thread's Looper, so it
     * must be created on a thread that has one.
     */
    public HandlerProxy(Handler h) {
        delegate = h;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            delegate.handleMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
