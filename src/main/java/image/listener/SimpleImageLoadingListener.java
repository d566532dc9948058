/*
 * All four ImageLoadingListener callbacks are left empty, so a subclass overrides only the events
 * it cares about and the others do nothing.
 */
package image.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * {@link ImageLoadingListener} 的空实现，只需重写你想要处理的方法。
 *
 */
public class SimpleImageLoadingListener implements ImageLoadingListener {

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// Do nothing
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Do nothing
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Do nothing
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		// Do nothing
	}
}
