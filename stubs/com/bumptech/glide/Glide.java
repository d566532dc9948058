/*
 * Stand-in for Glide's entry point. The real library (4.16.0) needs androidx.fragment, core,
 * collection, lifecycle and tracing, which are not served here, so it neither compiles against
 * Glide.with(Context) nor runs; this stand-in and its RequestManager and RequestBuilder do the
 * one job the project asks of it: fetch an image URL and hand the drawable to a RequestListener.
 * The listener, target, data source and exception types stay Glide's own.
 */
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    public static RequestManager with(Context context) {
        // Gives a new manager on every call, with no null check and no tie to the context's
        // lifecycle, where Glide throws on a null context.
        return new RequestManager(context);
    }
}
