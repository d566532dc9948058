/*
 * Gives a WebView a different Context on Android 5.0 and 5.1. The constructor passes its Context
 * through wrapContext before calling WebView's own constructor. wrapContext swaps in a context
 * built from a fresh Configuration only on API levels 21 and 22, and returns the given context
 * unchanged on all other levels.
 */
package com.obraren.surfing.base.utils.web;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * WebView，会尝试包装Context
 */
@SuppressWarnings("deprecation")
public class SurfingWebView extends WebView {

    public SurfingWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(wrapContext(context), attrs);
    }

    public static Context wrapContext(Context context) {
        Context wrapperContext = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            wrapperContext = context.createConfigurationContext(new Configuration());
        }
        return wrapperContext;
    }
}
