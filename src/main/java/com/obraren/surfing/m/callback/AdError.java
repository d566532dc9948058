/*
 * Read-only view of a failure that exposes a numeric code and a human-readable message.
 */
package com.obraren.surfing.m.callback;

public interface AdError {

    String getMessage();

    int getCode();
}
