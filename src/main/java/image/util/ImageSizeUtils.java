package image.util;

import android.opengl.GLES10;

import image.aware.ImageAware;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;

/**
 * 计算图片尺寸与采样大小的工具类
 *
 */
public final class ImageSizeUtils {

	/** 最大的纹理图片宽×高（GL_MAX_TEXTURE_SIZE，至少 2048） */
	private static ImageSize maxBitmapSize;
	static {
		int[] maxTextureSize = new int[1];
		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
		// If GL writes nothing, the array keeps its 0. The 2048 floor keeps the limit usable, and
		// it also keeps the loop in adjustSampleSize from running forever.
		maxTextureSize[0] = Math.max(maxTextureSize[0], 2048);
		maxBitmapSize = new ImageSize(maxTextureSize[0], maxTextureSize[0]);
	}

	/**
	 * 计算根据原始图片的大小采样目标大小缩减程度。 这可能是 1/2 3/4/5/.. 具体取决于当前的参数。
	 *
	 * @param imageSize 原始图片的大小
	 * @param targetSize 目标图片的大小
	 * @param viewScaleType 目标视图的缩放方式
	 * @param powerOf2Scale <b>true</b> - 采样大小取 2 的幂（1,2,4,8,...）
	 * @return 原始图片的采样大小，至少为 1。
	 */
	public static int computeSampleSize(ImageSize imageSize, ImageSize targetSize, ViewScaleType viewScaleType,
	                                    boolean powerOf2Scale) {
		int width = imageSize.getWidth();
		int height = imageSize.getHeight();
		int targetWidth = targetSize.getWidth();
		int targetHeight = targetSize.getHeight();

		int scale = 1;
		switch (viewScaleType) {
			case FIT_INSIDE:
				if (powerOf2Scale) {
					final int halfWidth = width / 2;
					final int halfHeight = height / 2;
					// FIT_INSIDE doubles the scale until both halves fit. Example: a 4000x3000
					// image with a 500x500 target has halves of 2000x1500, and the scale goes 1,
					// 2, 4 and stops at 4, since 500x375 fits.
					while ((halfWidth / scale) > targetWidth || (halfHeight / scale) > targetHeight) {
						scale *= 2;
					}
				} else {
					// Integer division, so both target sides must be positive. A zero side throws
					// ArithmeticException.
					scale = Math.max(width / targetWidth, height / targetHeight); // 最大的缩放比例
				}
				break;
			case CROP:
				if (powerOf2Scale) {
					final int halfWidth = width / 2;
					final int halfHeight = height / 2;
					// CROP stops once either side fits, so the decoded image still covers the
					// target on both sides.
					while ((halfWidth / scale) > targetWidth && (halfHeight / scale) > targetHeight) {
						scale *= 2;
					}
				} else {
					scale = Math.min(width / targetWidth, height / targetHeight); // 最小的缩放比例
				}
				break;
		}

		// The non-power-of-two branches give 0 when the image is smaller than the target, so the
		// scale is raised to 1.
		if (scale < 1) {
			scale = 1;
		}
		scale = adjustSampleSize(width, height, scale, powerOf2Scale); // 适合的采样大小
		return scale;
	}
	
	/**
	 * 计算根据原始图片的大小和目标大小的缩放比例。
	 *
	 * @param imageSize Original image size
	 * @param targetSize Target (required) size of the image
	 * @param viewScaleType 目标视图的缩放方式
	 * @param stretch <b>true</b>表示允许放大图片（如果图片比视图小）
	 * @return Scale value &gt; 1 if image should be scaled up (if <b>stretch</b> is <b>true</b>) or &lt;= 1 if image should be scaled down
	 */
	public static float computeImageScale(ImageSize imageSize, ImageSize targetSize, ViewScaleType viewScaleType,
	                                      boolean stretch) {
		final int width = imageSize.getWidth();
		final int height = imageSize.getHeight();
		final int targetWidth = targetSize.getWidth();
		final int targetHeight = targetSize.getHeight();

		final float widthScale = (float) width / targetWidth; // 按宽度的缩放比例
		final float heightScale = (float) height / targetHeight; // 按高度的缩放比例

		int destWidth;
		int destHeight;
		// Example: FIT_INSIDE, a 1000x500 image and a 200x200 target. The width scale is 5 and the
		// height scale is 2.5, so dest is 200x100 and the result is 0.2.
		if (viewScaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale
				|| viewScaleType == ViewScaleType.CROP && widthScale < heightScale) {
			destWidth = targetWidth;
			destHeight = (int) (height / widthScale);
		} else {
			destWidth = (int) (width / heightScale);
			destHeight = targetHeight;
		}

		float scale = 1;
		// Without stretch, scaling happens only when both dest sides are smaller than the image.
		// With stretch, it happens whenever both sides differ, which covers enlarging too.
		if ((!stretch && destWidth < width && destHeight < height)
				|| (stretch && destWidth != width && destHeight != height)) {
			scale = (float) destWidth / width;
		}
		return scale;
	}
	
	/**
	 * 计算源图片高宽与最大纹理尺寸（maxBitmapSize）的最大采样比例
	 *
	 * @param srcSize 原始图片的大小
	 * @return 采样大小
	 */
	public static int computeMinimumSampleSize(ImageSize srcSize) {
		final int srcWidth = srcSize.getWidth();
		final int srcHeight = srcSize.getHeight();
		final int destWidth = maxBitmapSize.getWidth();
		final int destHeight = maxBitmapSize.getHeight();

		// 宽高各自需要的缩放倍数（向上取整）
		final int widthScale = (int) Math.ceil((float) srcWidth/destWidth);
		// Example: a 5000x3000 source with a 2048 limit gives ceil(2.44)=3 and ceil(1.46)=2, so
		// the result is 3.
		final int heightScale = (int) Math.ceil((float) srcHeight/ destHeight);

		// 取较大的那个采样，则在宽高上均小于等于 destWidth, destHeight
		return Math.max(widthScale, heightScale);
	}
	
	/**
	 * 增大采样大小，直到图像的两边都不超过 maxBitmapSize
	 *
	 * @param width 图像的宽度
	 * @param height 图像的高度
	 * @param sampleSize 原始采样大小
	 * @param powerOf2Scale 是否按 2 的倍数增大
	 * @return 适配的采样大小
	 */
	private static int adjustSampleSize(int width, int height, int sampleSize, boolean powerOf2Scale) {
		/** 最大纹理的宽-高 */
		final int maxWidth = maxBitmapSize.getWidth();
		final int maxHeight = maxBitmapSize.getHeight();
		
		// This needs sampleSize of at least 1, which computeSampleSize guarantees. Each pass
		// increases it, so the loop ends once both sides fit.
		while (true) { // 采样后仍超过最大纹理尺寸则继续增大采样
			if (width / sampleSize > maxWidth || height / sampleSize > maxHeight) {
				if (powerOf2Scale) {
					sampleSize *= 2;
				} else {
					sampleSize++;
				}
			} else {
				break;
			}
		}
		return sampleSize;
	}
	
	/**
	 * 以视图维度定义目标大小，视图未给出时用最大图片大小
	 *
	 * @param imageAware 需要显示图片的 {@link ImageAware}
	 * @param maxImageSize  最大允许的大小的图片
	 * @return 视图维度内的大小或最大的加载器图片大小
	 */
	public static ImageSize defineTargetSize(ImageAware imageAware, ImageSize maxImageSize) {
		// 宽：View 指定的大小，或者最大图片的宽度
		int width = imageAware.getWidth();
		// A non-positive view size means the size is unknown, so the loader's maximum image size
		// is used for that side.
		if (width <= 0) width = maxImageSize.getWidth();

		// 高：View 指定的大小，或者最大图片的高度
		int height = imageAware.getHeight();
		if (height <= 0) height = maxImageSize.getHeight();

		return new ImageSize(width, height);
	}

}
