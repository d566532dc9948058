/*
 * Reads a numeric channel id from the name of an APK entry under META-INF and caches it in static
 * fields. The first call scans the installed APK at sourceDir and keeps the last entry whose name
 * has the channel prefix. If none is found or reading fails, it keeps an empty string instead.
 * Each call then takes the text after the first underscore and keeps it only if Integer.parseInt
 * accepts it.
 */
package ad.adapter;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelReader {

    public static String channel;
    private static String channelEntry;

    // reads the numeric channel from an APK entry named "META-INF/obraren-channel_<number>"
    public static String getChannel(Context context) {
        if (!TextUtils.isEmpty(channel)) {
            // A non-empty cached channel is returned without opening the APK again.
            return channel;
        }
        if (channelEntry == null) {
            synchronized (ChannelReader.class) {
                ZipFile zipFile = null;
                String sourceDir = context.getApplicationInfo().sourceDir;
                try {
                    zipFile = new ZipFile(sourceDir);
                    Enumeration<? extends ZipEntry> entries = zipFile.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = entries.nextElement();
                        String entryName = entry.getName();
                        if (entryName.startsWith("META-INF/obraren-channel")) {
                            // The loop has no break, so when several entries match, the last one
                            // enumerated wins.
                            channelEntry = entryName;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (zipFile != null) {
                        try {
                            zipFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (channelEntry == null) {
                        // An empty string rather than null marks the scan as done, so later calls
                        // skip it even after a failure.
                        channelEntry = "";
                    }
                }
            }
        }
        // For example, "META-INF/obraren-channel_123" splits into "META-INF/obraren-channel" and
        // "123", giving "123". Anything after a second underscore is dropped.
        String[] split = channelEntry.split("_");
        channel = "";
        if (split.length >= 2) {
            channel = split[1];
        }
        try {
            // A suffix such as "abc", or a number too large for int such as "99999999999", throws
            // here and yields an empty channel.
            Integer.parseInt(channel);
        } catch (Exception ignored) {
            channel = "";
        }
        return channel;
    }
}
