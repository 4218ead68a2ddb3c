package com.google.android.gms.common.c;

/**
 * Generates a hexdump style string.
 */
public final class f
{

    /**
     * Creates a string containing a hexdump of the first len bytes of the array. Each line
     * contains an address prefix and up to 16 bytes.
     *
     * @param objData The byte array to dump to a string
     * @param offset  Not used
     * @param len     The number of bytes to dump
     * @return A formatted hexdump, or null if the range is empty or exceeds the array.
     */
    public static String a(byte[] objData, int offset, int len, boolean markEOD)
    {
        int i;
        StringBuilder output = null;
        int dataLen;

        dataLen = objData == null ? 0 : objData.length;

        if (objData != null && dataLen != 0 && len > 0 && len <= dataLen)
        {
            // Estimates 57 characters per 16-byte line. For example, len 20 gives 2 lines and 114
            // characters. The builder grows if this is short.
            output = new StringBuilder(((len + 0x10 - 1) / 0x10) * 57);

            int bytesPerColumn;
            bytesPerColumn = 0;
            int remaining = len;

            for (i = 0; remaining > 0; ++i)
            {
                // Each line starts with the index of its first byte, so 0000:, 0010:, and so on.
                if (bytesPerColumn == 0)
                {
                    // Four hex digits cover indexes below 0x10000. Longer dumps use eight.
                    if (len < 0x10000)
                        output.append(String.format("%04X:", i));
                    else
                        output.append(String.format("%08X:", i));
                }
                else if (bytesPerColumn == 8)
                    output.append(" -");

                // The mask prints negative bytes as two digits, so -1 prints as FF.
                output.append(String.format(" %02X", objData[i] & 0xFF));
                --remaining;

                // A line ends after 16 bytes or after the last byte, so the output always ends
                // with a newline.
                if (++bytesPerColumn == 0x10 || remaining == 0)
                {
                    bytesPerColumn = 0;
                    output.append('\n');
                }
            }
        }

        return output == null ? null : output.toString();
    }
}
