package image.processor;

import android.graphics.Bitmap;

/**
 * 处理 bitmap 的接口
 *
 */
public interface BitmapProcessor {

    /**
     * 处理 Bitmap
     *
     * @param bitmap 原始的 Bitmap 对象
     * @return 处理之后的 Bitmap 对象
     */
    Bitmap process(Bitmap bitmap);

}
