/*
 * Uses reflection to reach Toast's internal mTN object and that object's mHandler field. It then
 * swaps in a HandlerProxy around the original handler, so exceptions during the toast's message
 * handling are printed instead of propagated.
 */
package com.obraren.sceneadsdk.base.util.toast;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.widget.Toast;

import java.lang.reflect.Field;

@SuppressLint("all")
public class ToastCompat extends Toast {

    private static Field tnField;

    private static Field handlerField;

    static {
        // Lookup runs once at class load; if a field is missing, the failure is swallowed and the
        // fields stay null, so hookToast later fails inside its own try and leaves the toast
        // unchanged.
        try {
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            handlerField = tnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Exception e) {

        }
    }

    public static void hookToast(Toast toast) {
        try {
            Object tn = tnField.get(toast);
            Handler handler = (Handler) handlerField.get(tn);
            // The original handler is kept inside the proxy, so the toast's messages are still
            // processed by it.
            handlerField.set(tn, new HandlerProxy(handler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected ToastCompat() {
        super(null);
    }
}
