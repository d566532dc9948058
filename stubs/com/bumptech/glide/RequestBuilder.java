/*
 * Stand-in for Glide's RequestBuilder (see Glide): submit fetches the URL off the main thread,
 * decodes it with BitmapFactory at its own size and calls the listener on the main thread, as
 * Glide does: onResourceReady with the drawable, or onLoadFailed with the cause.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class RequestBuilder {

    private final Context context;

    private final String url;

    private RequestListener<Drawable> listener;

    RequestBuilder(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public RequestBuilder listener(RequestListener<Drawable> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Here width and height are ignored, nothing is cached, and nothing is returned to wait on,
     * where Glide returns a FutureTarget. With no listener set, the posted call throws
     * NullPointerException on the main thread, where Glide loads without one.
     */
    public void submit(int width, int height) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new IOException("not an image: " + url);
                }
                Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                // Passes null as the target, where Glide passes the request's own target.
                mainHandler.post(() -> listener.onResourceReady(drawable, url, null,
                        DataSource.REMOTE, true));
            } catch (Exception e) {
                GlideException cause = new GlideException(String.valueOf(e), e);
                mainHandler.post(() -> listener.onLoadFailed(cause, url, null, true));
            }
        }, "GlideStandIn").start();
    }
}
