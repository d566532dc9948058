/*
 * Checks how ImageSizeUtils picks a decode sample size and a display scale from an image size, a
 * target size and a ViewScaleType. It then checks how defineTargetSize reads a target from an
 * ImageViewAware and how that wrapper sets a bitmap on its view.
 */
package image.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import image.aware.ImageViewAware;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageSizeUtilsTest {

    @Test
    public void sampleSizeAndScaleFollowTheViewAndItsScaleType() {
        ImageSize image = new ImageSize(4000, 3000);
        ImageSize target = new ImageSize(1000, 500);
        // The ratios are 4000/1000 = 4 and 3000/500 = 6, and with power-of-two rounding FIT_INSIDE
        // expects 4 while CROP expects 2.
        assertEquals(4, ImageSizeUtils.computeSampleSize(image, target, ViewScaleType.FIT_INSIDE, true));
        assertEquals(2, ImageSizeUtils.computeSampleSize(image, target, ViewScaleType.CROP, true));
        // Without rounding, FIT_INSIDE expects 6, the larger ratio. In the next check the sample
        // size 2 leaves a width of 2500, still above 2048, while at 3 both 1666 and 1000 fit.
        assertEquals(6, ImageSizeUtils.computeSampleSize(image, target, ViewScaleType.FIT_INSIDE, false));
        // above the 2048 texture limit the sample size grows until both sides fit
        assertEquals(3, ImageSizeUtils.computeSampleSize(new ImageSize(5000, 3000), new ImageSize(5000, 3000),
                ViewScaleType.CROP, false));
        // The width gives 200/1000 = 0.2 and the height 200/500 = 0.4, and fitting inside takes
        // the smaller, 0.2.
        assertEquals(0.2f, ImageSizeUtils.computeImageScale(new ImageSize(1000, 500), new ImageSize(200, 200),
                ViewScaleType.FIT_INSIDE, false), 1e-6);
        // The raw ratio would be 2, but with the last argument false the expected result is 1, so
        // the image is not enlarged.
        assertEquals(1f, ImageSizeUtils.computeImageScale(new ImageSize(100, 50), new ImageSize(200, 200),
                ViewScaleType.FIT_INSIDE, false), 1e-6);

        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setMaxWidth(300);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageViewAware aware = new ImageViewAware(view);
        // The view has no layout size yet, so the width comes from its max width of 300 and the
        // height from the 800 by 600 fallback, giving 600.
        ImageSize size = ImageSizeUtils.defineTargetSize(aware, new ImageSize(800, 600));
        assertEquals(300, size.getWidth());
        assertEquals(600, size.getHeight());
        // FIT_CENTER on the view is reported as FIT_INSIDE.
        assertSame(ViewScaleType.FIT_INSIDE, aware.getScaleType());

        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // The bitmap ends up in the view wrapped in a BitmapDrawable.
        assertTrue(aware.trySetBitmap(bitmap));
        assertEquals(bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }
}
