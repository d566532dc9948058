/*
 * Lazily created process-wide singleton that Logger hands every accepted tag and message to.
 */
package com.obraren.sceneadsdk.base.util.log.sink;

@SuppressWarnings("all")
public class LogSink {

    private volatile static LogSink instance;

    private LogSink() {

    }

    /**
     * Double-checked locking on the volatile field creates the instance once even when several
     * threads call this at the same time.
     */
    public static LogSink getInstance() {
        if (instance == null) {
            synchronized (LogSink.class) {
                if (instance == null) {
                    instance = new LogSink();
                }
            }
        }
        return instance;
    }

    public void log(String tag, String message) {
    }

}
