/*
 * Checks IoUtils.copyStream in three cases: a full copy with no listener, a stop requested at half
 * way that is honoured, and stop requests past three quarters that are ignored. The last case
 * includes a 40,000,000 byte stream built by zeros, so the percentage arithmetic goes beyond int
 * range.
 */
package image.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IoUtilsTest {

    /** A stream of the given length that holds no buffer, so large sizes cost no memory. */
    private static InputStream zeros(int length) {
        // available reports the bytes left, so a copier that reads it first sees the full length
        // as its total.
        return new InputStream() {
            int left = length;

            @Override
            public int available() {
                return left;
            }

            @Override
            public int read() {
                return left-- > 0 ? 0 : -1;
            }

            @Override
            public int read(byte[] b, int off, int len) {
                // Nothing is written into b, and the large check discards its output, so only the
                // byte counts matter.
                if (left <= 0) return -1;
                int n = Math.min(len, left);
                left -= n;
                return n;
            }
        };
    }

    @Test
    public void copiesAllAndHonoursACancelOnlyBelow75Percent() throws Exception {
        byte[] data = new byte[1000];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(IoUtils.copyStream(new ByteArrayInputStream(data), out, null, 64));
        assertArrayEquals(data, out.toByteArray());

        ByteArrayOutputStream cut = new ByteArrayOutputStream();
        // With a 100 byte buffer the listener first answers false at 500 of 1000 bytes, which is
        // 50 percent, so the copy stops there and returns false.
        assertFalse(IoUtils.copyStream(new ByteArrayInputStream(data), cut, (current, total) -> current < 500, 100));
        assertEquals(500, cut.size());

        // past 75% a stop request is ignored, also for streams whose byte count times 100 leaves int
        assertTrue(IoUtils.copyStream(new ByteArrayInputStream(data), new ByteArrayOutputStream(),
                (current, total) -> current < 800, 100));
        // After 31 buffers of 1,048,576 bytes the count is 32,505,856, about 81 percent of
        // 40,000,000. Times 100 that is about 3.25 billion, past the int maximum of about 2.15
        // billion.
        assertTrue(IoUtils.copyStream(zeros(40_000_000), OutputStream.nullOutputStream(),
                (current, total) -> current < 32_000_000, 1 << 20));
    }
}
