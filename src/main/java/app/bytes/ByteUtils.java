/*
 * Static helpers for byte arrays: range comparison, offset and count bounds checking, unchecked
 * rethrow, and byte-order reversal of int and short values.
 */
package app.bytes;

import java.nio.charset.Charset;

final class ByteUtils {
    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * No bounds checks are made, so callers must keep both ranges inside their arrays or an
     * ArrayIndexOutOfBoundsException escapes; a byteCount of zero returns true.
     */
    public static boolean rangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        for(int i = 0; i < byteCount; ++i) {
            if (a[i + aOffset] != b[i + bOffset]) {
                return false;
            }
        }

        return true;
    }

    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // The OR of the two values is negative if either one is, and comparing size minus offset
        // avoids overflow of offset plus byteCount; e.g. size 10, offset 4, byteCount 7 throws
        // because 6 < 7.
        if ((offset | byteCount) < 0L || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }

    // Rethrows any throwable without declaring it; never returns normally.
    public static void sneakyThrow(Throwable e) {
        throwUnchecked(e);
        // throwUnchecked always throws, so this line is not reached.
        throw null;
    }

    private static <T extends Throwable> void throwUnchecked(Throwable e) throws T {
        // The cast to T is erased, so nothing is checked at runtime and a checked exception passes
        // through callers that do not declare it.
        throw (T) e;
    }

    /**
     * Moves each byte to its mirrored position, e.g. 0x11223344 becomes 0x44332211.
     */
    public static int reverseInt(int i) {
        int b1 = i & 255;
        b1 <<= 24;
        int b2 = (i & '\uff00') << 8;
        int b3 = (i & 16711680) >>> 8;
        int b4 = i & -16777216;
        b4 >>>= 24;
        return b4 | b3 | b2 | b1;
    }

    public static short reverseShort(short s) {
        // Masking first stops sign extension of a negative short, e.g. 0x1234 becomes 0x3412.
        int int1 = s & '\uffff';
        int b1 = (int1 & 255) << 8;
        int b2 = (int1 & '\uff00') >>> 8;
        return (short)(b1 | b2);
    }
}
