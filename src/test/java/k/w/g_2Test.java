/*
 * Calls static helpers on g_2 with fixed arguments and compares each result with an expected
 * value; the test itself keeps no state between the assertions.
 */
package k.w;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class g_2Test {

    @Test
    public void stringHelpersGiveKotlinsResultsWithItsDefaults() {
        // mask bits stand for arguments left to Kotlin's defaults
        assertEquals(3, g_2.Q("a.b.c", '.', 0, false, 2, null));
        // This uses the same string and character as the next call; only the boolean and the
        // trailing int differ, and the result goes from -1 to 1.
        assertEquals(-1, g_2.L("abc", 'B', 0, false, 6, null));
        assertEquals(1, g_2.L("abc", 'B', 0, true, 2, null));
        assertEquals(Arrays.asList("a", "b", "c"), g_2.g0("a,b;c", new char[]{',', ';'}, false, 0, 6, null));
        // These two calls differ only in the int, 0 against 2, and that turns true into false.
        assertTrue(g_2.w("Hello", "he", true, 0, null));
        assertFalse(g_2.w("Hello", "he", true, 2, null));
        assertEquals("a\nb", g_2.e("  |a\n  |b", null, 1, null));
        assertEquals("x", g_2.c0("\"x\"", "\""));
        assertEquals(42, (int) g_2.f("42"));
        assertNull(g_2.f("4x"));
        assertEquals("abab", g_2.o("ab", 2));
    }
}
