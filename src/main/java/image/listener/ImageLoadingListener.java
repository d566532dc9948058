package image.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * 图片加载进程的一个监听器用于：
 * <br/ >- 开始加载
 * <br/ >- 加载完毕
 * <br/ >- 加载失败
 * <br/ >- 加载进程取消
 *
 */
public interface ImageLoadingListener {

	/**
	 * 当图片加载任务开始时调用
	 *
	 * @param imageUri 将要被加载的图片的 uri
	 * @param view 显示图片的 View
	 */
	void onLoadingStarted(String imageUri, View view);

	/**
	 * 当加载失败时调用
	 *
	 * @param imageUri 将要被加载的图片的 uri
	 * @param view 显示图片的 View
	 * @param failReason 失败的细节
	 */
	void onLoadingFailed(String imageUri, View view, FailReason failReason);

	/**
	 * 当图片加载完成时调用
	 *
	 * @param imageUri 加载图片的 uri
	 * @param view 显示图片的 View
	 * @param loadedImage 加载完成的 {@link Bitmap}
	 */
	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

	/**
	 * 当加载图片任务取消时调用
	 *
	 * @param imageUri 加载图片的 uri
	 * @param view 显示图片的 View
	 */
	void onLoadingCancelled(String imageUri, View view);
}
