/*
 * Stand-in for androidx.core's ContextCompat (not served here): the one call the project makes,
 * answered by the platform.
 */
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        // A null permission is passed on unchecked, unlike AndroidX, which throws for null.
        return context.checkSelfPermission(permission);
    }
}
