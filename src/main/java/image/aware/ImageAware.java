package image.aware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

/**
 * 可显示图片的视图的抽象接口，供图片加载过程使用。
 * 实现类例如 {@link ImageViewAware}（包装 {@link android.widget.ImageView}）。
 */
public interface ImageAware {    

    /**
     * 获取 ImageAware 的宽度，用于计算图片采样大小。
     */
    int getWidth();

    /**
     * 获取 ImageAware 的高度，用于计算图片采样大小。
     */
    int getHeight();

    /**
     * @return 图片应如何缩放以匹配视图大小
     */
    ViewScaleType getScaleType();

    /**
     * 获取绑定的 View 对象；如果 View 已不可用则返回 null。
     */
    View getView();

    /**
     * 判断绑定的 View 是否已被回收。
     */
    boolean isCollected();

    int getId();

    /**
     * Both try-set methods report through their boolean result whether the image reached the view,
     * so callers should check it.
     */
    boolean trySetBitmap(Bitmap bitmap);

    boolean trySetDrawable(Drawable drawable);
}
