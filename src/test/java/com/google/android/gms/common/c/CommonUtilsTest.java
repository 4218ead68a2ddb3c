/*
 * Each test calls a helper of this package and checks only what it returns, throws or closes.
 * Collections are compared with plain HashMap and HashSet copies, and read-only is shown by a
 * mutation that must throw. Streams are wrapped in subclasses that record close() without closing
 * anything. The package query installs packages through Robolectric's shadow PackageManager, so no
 * real device state is involved.
 */
package com.google.android.gms.common.c;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The public helpers of common/c: collections (c), hexdump (f), stream copy (g), main-thread
 * check (j) and the package-flag query (a).
 */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void mapsCollapseEqualKeysKeepingLastValueAndAreReadOnly() {
        // The "k" key appears twice, so the test expects two entries and the later value 2 for
        // "k".
        Map three = c.a("k", 1, "k", 2, "m", 3);
        assertEquals(2, three.size());
        assertEquals(2, three.get("k"));
        assertEquals(3, three.get("m"));
        assertReadOnly(three);

        // Six pairs with "a" first and last: the expected map keeps a→6, so the last value must
        // win here as well.
        Map six = c.a("a", 1, "b", 2, "c", 3, "d", 4, "e", 5, "a", 6);
        Map expected = new HashMap();
        expected.put("a", 6);
        expected.put("b", 2);
        expected.put("c", 3);
        expected.put("d", 4);
        expected.put("e", 5);
        assertEquals(expected, six);
        assertReadOnly(six);
    }

    @Test
    public void setsCoverEverySizeBranchCollapseDuplicatesAndAreReadOnly() {
        // Sizes 0 to 4 and then larger arrays: each size gets its own check, some of them with
        // duplicates that must collapse.
        assertTrue(c.a(new Object[0]).isEmpty());
        assertEquals(set("x"), c.a(new Object[] {"x"}));
        assertEquals(set("x"), c.a(new Object[] {"x", "x"}));
        assertEquals(set("x", "y"), c.a(new Object[] {"x", "x", "y"}));
        assertEquals(set("w", "x", "y"), c.a(new Object[] {"w", "x", "y", "w"}));

        // The array still holds "a" twice, giving four members. It is changed after the call, so
        // the assertion shows the set does not read the caller's array later.
        Object[] five = {"a", "b", "c", "d", "a"};
        Set small = c.a(five);
        five[0] = "changed";
        assertEquals(set("a", "b", "c", "d"), small);

        // Values 0..299 taken mod 280 repeat 0..19, which leaves 280 distinct members, the largest
        // being 279.
        Object[] many = new Object[300];
        for (int i = 0; i < many.length; i++) {
            many[i] = i % 280;
        }
        Set large = c.a(many);
        assertEquals(280, large.size());
        assertTrue(large.contains(279));

        // Every array used above, from empty up to 300 elements, must reject add() with
        // UnsupportedOperationException.
        for (Object[] value : new Object[][] {{}, {"x"}, {"x", "y"}, {"x", "y", "z"},
                {"w", "x", "y", "z"}, five, many}) {
            try {
                c.a(value).add("new");
                fail("set of " + value.length + " is modifiable");
            } catch (UnsupportedOperationException expected) {
            }
        }
    }

    @Test
    public void hexdumpPrintsOneAddressedLinePer16BytesOrNullForBadRange() {
        // Twenty bytes 0..19 with the last set to -1, so that value must print as FF and not as a
        // signed number.
        byte[] data = new byte[20];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        data[19] = -1;
        // Sixteen bytes per line split by " - " after eight, then a line at 0010 holding the four
        // bytes that are left.
        assertEquals("0000: 00 01 02 03 04 05 06 07 - 08 09 0A 0B 0C 0D 0E 0F\n"
                + "0010: 10 11 12 FF\n", f.a(data, 0, 20, false));

        // At 0x10000 bytes the address grows to eight hex digits. The last line starts at 0x10000
        // - 16 = 0xFFF0.
        String wide = f.a(new byte[0x10000], 0, 0x10000, false);
        assertTrue(wide.startsWith("00000000: 00"));
        assertTrue(wide.endsWith("\n0000FFF0: 00 00 00 00 00 00 00 00 - 00 00 00 00 00 00 00 00\n"));

        // Null comes back for a null array, an empty array, a zero length, and a length of 21 past
        // the 20-byte array.
        assertNull(f.a(null, 0, 1, false));
        assertNull(f.a(new byte[0], 0, 0, false));
        assertNull(f.a(data, 0, 0, false));
        assertNull(f.a(data, 0, 21, false));
    }

    @Test
    public void copyCountsBytesAndClosesOnlyWithAutoClose() throws IOException {
        // Each byte is (byte) (i * 7), so the copy cannot pass by writing zeros or a repeated
        // block.
        byte[] data = new byte[3000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }
        TrackedInput in = new TrackedInput(data);
        TrackedOutput out = new TrackedOutput();
        // With the flag false, the test expects the count 3000 and both streams still open.
        assertEquals(3000L, g.a(in, out, false));
        assertArrayEquals(data, out.toByteArray());
        assertFalse(in.closed || out.closed);

        in = new TrackedInput(data);
        // The one-stream form returns the bytes, and with true it must close the input.
        assertArrayEquals(data, g.a(in, true));
        assertTrue(in.closed);
    }

    @Test
    public void autoCloseClosesBothStreamsWhenCopyThrows() {
        IOException failure = new IOException("read failed");
        // Both streams fail: the read throws, and the output's close throws a second exception
        // after super.close() has marked it closed.
        TrackedInput in = new TrackedInput(new byte[10]) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                throw failure;
            }
        };
        TrackedOutput out = new TrackedOutput() {
            @Override
            public void close() throws IOException {
                super.close();
                throw new IOException("close failed");
            }
        };
        try {
            g.a(in, out, true);
            fail("copy did not throw");
        } catch (IOException e) {
            // assertSame demands the read failure itself and not the exception from close().
            assertSame(failure, e);
        }
        assertTrue(in.closed);
        assertTrue(out.closed);
    }

    @Test
    public void mainThreadCheckIsTrueOnlyOnMainLooper() throws InterruptedException {
        assertTrue(j.a());
        // The flag starts true, so false can only come from the other thread's call; join() makes
        // sure that call has finished before the read.
        AtomicBoolean other = new AtomicBoolean(true);
        Thread thread = new Thread(() -> other.set(j.a()));
        thread.start();
        thread.join();
        assertFalse(other.get());
    }

    @Test
    public void packageFlagQueryNeedsFlag0x200000AndKnownPackage() {
        Context context = RuntimeEnvironment.getApplication();
        // test.plain sets the bits on either side of 0x200000 but not that bit, so only that one
        // bit should decide the result.
        install(context, "test.flagged", 0x200000 | ApplicationInfo.FLAG_HAS_CODE);
        install(context, "test.plain", ApplicationInfo.FLAG_HAS_CODE | 0x100000 | 0x400000);

        assertTrue(a.a(context, "test.flagged"));
        assertFalse(a.a(context, "test.plain"));
        // A package that is not installed must give false rather than an exception.
        assertFalse(a.a(context, "test.unknown"));
    }

    /**
     * Robolectric's shadow PackageManager registers the package, so getApplicationInfo finds these
     * flags.
     */
    private static void install(Context context, String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private static void assertReadOnly(Map map) {
        try {
            map.put("new", 0);
            fail("map is modifiable");
        } catch (UnsupportedOperationException expected) {
        }
    }

    /**
     * A mutable HashSet, used only as the expected value; equals compares members, not set types.
     */
    private static Set set(Object... elements) {
        return new HashSet(Arrays.asList(elements));
    }

    /**
     * close() only sets the flag and leaves the wrapped stream open; the tests only need to know
     * whether close was called.
     */
    private static class TrackedInput extends FilterInputStream {
        boolean closed;

        TrackedInput(byte[] data) {
            super(new ByteArrayInputStream(data));
        }

        @Override
        public void close() throws IOException {
            closed = true;
        }
    }

    /**
     * close() is overridden in the same way. toByteArray() still works after close, so the copied
     * bytes can be read afterwards.
     */
    private static class TrackedOutput extends ByteArrayOutputStream {
        boolean closed;

        @Override
        public void close() throws IOException {
            closed = true;
        }
    }
}
