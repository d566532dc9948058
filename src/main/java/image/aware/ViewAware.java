/*
 * Subclasses supply only how a drawable or bitmap goes into the view, while this base answers
 * size, scale type and identity from the weakly held view. Sizes fall back from the measured size
 * to the LayoutParams value. Every query returns 0, null or false once the view is gone. Both set
 * methods share one guard that checks the thread first and the view second.
 */
package image.aware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import image.util.Logger;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 包装 {@link View} 的 {@link ImageAware} 基类：只弱引用 View，图片只在主线程、View 仍存在时设置。
 */
public abstract class ViewAware implements ImageAware {

    protected Reference<View> viewRef;

    public ViewAware(View view) {
        if (view == null) throw new IllegalArgumentException("view must not be null");
        this.viewRef = new WeakReference<>(view);
    }

    /** 宽：已测量的宽度（WRAP_CONTENT 时不用），否则 LayoutParams 的宽度；View 已回收时为 0 */
    @Override
    public int getWidth() {
        View view = viewRef.get();
        if (view == null) return 0;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int width = 0;
        // For WRAP_CONTENT the measured width is skipped, so the result falls through to
        // params.width, the negative constant -2. An unmeasured MATCH_PARENT view gives -1 the
        // same way.
        if (params == null || params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            width = view.getWidth();
        }
        // Example: with a fixed 120 px width in the params on a view not yet laid out, getWidth
        // reads 0 and then takes 120 from the params.
        if (width <= 0 && params != null) width = params.width;
        return width;
    }

    /** 高：同 {@link #getWidth()} */
    @Override
    public int getHeight() {
        View view = viewRef.get();
        if (view == null) return 0;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int height = 0;
        if (params == null || params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = view.getHeight();
        }
        if (height <= 0 && params != null) height = params.height;
        return height;
    }

    @Override
    public ViewScaleType getScaleType() {
        // Always CROP, whatever scaling the view itself uses.
        return ViewScaleType.CROP;
    }

    @Override
    public View getView() {
        return viewRef.get();
    }

    @Override
    public boolean isCollected() {
        return viewRef.get() == null;
    }

    @Override
    public int getId() {
        View view = viewRef.get();
        // The id follows the view's hashCode while the view lives and switches to this wrapper's
        // identity hash after collection, so one wrapper's id can change over time.
        return view == null ? super.hashCode() : view.hashCode();
    }

    @Override
    public boolean trySetDrawable(Drawable drawable) {
        // Returns false without setting anything off the main thread or after collection; it
        // returns true only after the subclass hook has run.
        View view = mainThreadView("drawable");
        if (view == null) return false;
        setImageDrawableInto(drawable, view);
        return true;
    }

    @Override
    public boolean trySetBitmap(Bitmap bitmap) {
        View view = mainThreadView("bitmap");
        if (view == null) return false;
        setImageBitmapInto(bitmap, view);
        return true;
    }

    /** 在主线程且 View 仍存在时返回 View，否则记录警告并返回 null */
    private View mainThreadView(String what) {
        // The thread is checked before the view is read, so a background call is refused even
        // while the view is still alive.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Logger.logWarning("Can't set a %s into the view off the main thread", what);
            return null;
        }
        View view = viewRef.get();
        // A collected view logs a warning and gives null, which both callers turn into false.
        if (view == null) Logger.logWarning("View is collected, the %s is not set", what);
        return view;
    }

    /**
     * mainThreadView guards these hooks, so they are called only on the main thread with a live
     * view.
     */
    protected abstract void setImageDrawableInto(Drawable drawable, View view);

    protected abstract void setImageBitmapInto(Bitmap bitmap, View view);
}
