/*
 * Lets the image loader measure and fill an ImageView held through the inherited viewRef. Width
 * and height come from ViewAware first. When those are not positive, they fall back to the
 * ImageView's mMaxWidth or mMaxHeight, read by reflection. The scale type comes from the ImageView
 * itself, and setting a drawable also starts it when it is an AnimationDrawable.
 */
package image.aware;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import image.util.Logger;

import java.lang.reflect.Field;

/**
 * 包装 {@link ImageView 图片显示控件} 的 {@link ImageAware} 实现。
 */
public class ImageViewAware extends ViewAware {

    /**
     * 构造器
     *
     * @param imageView 要显示图片的 {@link ImageView}
     */
    public ImageViewAware(ImageView imageView) {
        super(imageView);
    }

    @Override
    protected void setImageBitmapInto(Bitmap bitmap, View view) {
        ((ImageView) view).setImageBitmap(bitmap);
    }

    @Override
    protected void setImageDrawableInto(Drawable drawable, View view) {
        ((ImageView) view).setImageDrawable(drawable);
        // Started after being set so the animation plays in the view; other drawables are only
        // set.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    @Override
    public int getHeight() {
        int height = super.getHeight();
        // Example: if the inherited height is 0 and the max height is 300, the result is 300; a
        // missing or unreadable field, or one equal to Integer.MAX_VALUE, keeps 0.
        if (height <= 0) {
            ImageView imageView = (ImageView) viewRef.get();
            if (imageView != null) {
                height = readIntField(imageView, "mMaxHeight");
            }
        }
        return height;
    }

    @Override
    public int getWidth() {
        int width = super.getWidth();
        if (width <= 0) {
            ImageView imageView = (ImageView) viewRef.get();
            if (imageView != null) {
                width = readIntField(imageView, "mMaxWidth");
            }
        }
        return width;
    }

    @Override
    public ViewScaleType getScaleType() {
        ImageView imageView = (ImageView) viewRef.get();
        if (imageView != null) {
            return ViewScaleType.fromImageView(imageView);
        }
        // When viewRef no longer yields the view, the scale type comes from ViewAware instead.
        return super.getScaleType();
    }

    @Override
    public ImageView getView() {
        return (ImageView) super.getView();
    }

    /** 通过反射读取 ImageView 的 int 字段；值不在 (0, Integer.MAX_VALUE) 之间或读取失败时返回 0 */
    private static int readIntField(Object obj, String name) {
        int result = 0;
        try {
            // getDeclaredField looks only at fields declared by ImageView itself, whatever the
            // object's subclass; any failure is logged and yields 0.
            Field field = ImageView.class.getDeclaredField(name);
            field.setAccessible(true);
            int maxSize = (Integer) field.get(obj);
            if(maxSize>0 && maxSize<Integer.MAX_VALUE){
                result = maxSize;
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        return result;
    }
}
