/*
 * Stand-in for Glide's RequestManager (see Glide): starts a request for a URL.
 */
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {

    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(context, url);
    }
}
