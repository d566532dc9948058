/*
 * Writes a tiny zip as a fake APK and points the application's sourceDir at it. It then checks
 * that ChannelHelper takes the channel from an entry name.
 */
package app.channel;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelHelperTest {

    @Test
    public void readsTheChannelFromTheApkEntry() throws Exception {
        File apk = File.createTempFile("app", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            // The entry holds no data; only its name carries the channel, which the assert expects
            // as the part after the underscore, 1207.
            zip.putNextEntry(new ZipEntry("META-INF/obraren-channel_1207"));
            zip.closeEntry();
        }
        Application app = RuntimeEnvironment.getApplication();
        // Overwriting sourceDir makes the app report the temp file as its installed APK path.
        app.getApplicationInfo().sourceDir = apk.getPath();

        assertEquals("1207", ChannelHelper.getChannel(app));
    }
}
