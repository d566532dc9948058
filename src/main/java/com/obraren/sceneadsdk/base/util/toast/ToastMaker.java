package com.obraren.sceneadsdk.base.util.toast;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

public class ToastMaker {

    /**
     * Same as Toast.makeText, except that only on API 25 the toast's handler is also wrapped.
     */
    public static Toast makeToast(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);

        // On API 25 the toast's internal handler is wrapped so exceptions it throws are caught
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            ToastCompat.hookToast(toast);
        }

        return toast;
    }

}
