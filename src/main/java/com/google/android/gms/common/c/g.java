/*
 * Copies an input stream into an output stream through a byte buffer and returns the number of
 * bytes copied, optionally closing both streams afterwards. Another overload gathers a whole
 * stream into a byte array. Every copy path ends in the four-argument copy, and closing goes
 * through a helper that ignores IOException.
 */
package com.google.android.gms.common.c;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class g {
    /**
     * Default buffer size for copying streams.
     */
    private final static int DEFAULT_BUFFER_SIZE = 0x400;

    /**
     * Copies stream.
     */
    public static long a(InputStream inputStream, OutputStream outputStream, boolean autoClose) throws IOException {
        return a(inputStream, outputStream, autoClose, DEFAULT_BUFFER_SIZE);
    }

    public static long a(InputStream inputStream, OutputStream outputStream, boolean autoClose, int bufferSize) throws IOException {
        byte[] buf = new byte[bufferSize];
        long result = 0;
        try {
            for (; ; ) {
                int cntRead = inputStream.read(buf, 0, buf.length);
                if (cntRead == -1) {
                    break;
                }
                result += cntRead;
                outputStream.write(buf, 0, cntRead);
            }
        } finally {
            // Because this runs in finally, both streams are closed even when read or write
            // throws, and a failing close cannot replace that exception.
            if (autoClose) {
                a(inputStream);
                a(outputStream);
            }
        }
        return result;
    }

    /**
     * Supresses exceptions from closing the stream.
     */
    public static void a(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignore) {
            }
        }
    }

    public static byte[] a(InputStream inputStream, boolean autoClose) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // ByteArrayOutputStream.close has no effect, so toByteArray still works after autoClose
        // has closed it.
        a(inputStream, outputStream, autoClose);
        return outputStream.toByteArray();
    }

}
