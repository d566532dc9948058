/*
 * Process-wide wrapper around one cached thread pool; execute hands each command to that pool,
 * which starts threads on demand and reuses idle ones.
 */
package com.obraren.shark;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CachedExecutor {

    /**
     * The holder class is initialised by the JVM on the first getInstance call, which creates the
     * single instance once without explicit locking.
     */
    private static class InstanceHolder {
        private static final CachedExecutor instance = new CachedExecutor();
    }

    public static CachedExecutor getInstance() {
        return InstanceHolder.instance;
    }

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public void execute(Runnable command) {
        executor.execute(command);
    }

    private CachedExecutor() {
    }
}
