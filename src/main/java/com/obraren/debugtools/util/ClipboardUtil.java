/*
 * Copies a string to the system clipboard as a plain-text clip.
 */
package com.obraren.debugtools.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {
    /**
     * 复制内容到剪切板
     */
    public static void copyToClipboard(Context context, String copyText) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", copyText);
        // When the clipboard service is unavailable, the text is simply not copied and no error is
        // raised.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }
}
