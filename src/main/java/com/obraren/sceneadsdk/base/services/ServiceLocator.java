/*
 * A static map from interface class to instance, shared by the whole process. register replaces
 * any earlier entry for the same class. locate, get and getService are the same lookup.
 */
package com.obraren.sceneadsdk.base.services;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps a service interface to the implementation the SDK registered at start. A lookup of an
 * interface that nothing registered gives null.
 */
public final class ServiceLocator {

    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceLocator() {
    }

    public static <T> void register(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    public static <T> T getService(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }

    public static <T> T locate(Class<T> type) {
        return getService(type);
    }

    public static <T> T get(Class<T> type) {
        return getService(type);
    }
}
