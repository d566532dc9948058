/*
 * Stand-in for androidx.appcompat's AppCompatDialog (not served here): a platform Dialog without
 * a title bar.
 */
package androidx.appcompat.app;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class AppCompatDialog extends Dialog {

    public AppCompatDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
