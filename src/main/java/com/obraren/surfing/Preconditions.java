/*
 * Static argument checks that throw before bad input reaches SDK setup.
 */
package com.obraren.surfing;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * Preconditions
 */
public class Preconditions {

    public static <T> T requireNonNull(@Nullable T obj, String message) {
        return Objects.requireNonNull(obj, message);
    }

    /**
     * Rejects null as well as the zero-length string, because TextUtils.isEmpty is true for
     * either, and throws IllegalArgumentException.
     */
    public static void requireNotEmpty(@Nullable String str, String message) {
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException(message);
        }
    }
}
