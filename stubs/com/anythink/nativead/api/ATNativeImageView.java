package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the TopOn SDK's image view (not the SDK): it fetches nothing, and shows a plain
 * grey placeholder (1024x600, the native image's shape) in place of the image at the URL.
 */
public class ATNativeImageView extends ImageView {

    public ATNativeImageView(Context context) {
        super(context);
    }

    public ATNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url) {
        if (TextUtils.isEmpty(url)) {
            setImageDrawable(null);
            return;
        }
        GradientDrawable placeholder = new GradientDrawable();
        placeholder.setColor(Color.rgb(0x9E, 0x9E, 0x9E));
        placeholder.setSize(1024, 600);
        setImageDrawable(placeholder);
    }
}
