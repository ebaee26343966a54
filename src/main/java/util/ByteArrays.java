/*
 * write copies as much of source as fits from offset on. With target 10 long, offset 8 and source
 * 5 long, min(5, 2) copies 2 bytes, and an offset at or past the end copies nothing.
 */
package util;

/**
 * Byte-array helpers.
 */
public final class ByteArrays {
    private ByteArrays() {}

    /** Copies source into target from offset on; bytes past target's end are dropped. */
    public static void write(byte[] target, int offset, byte[] source) {
        int count = Math.min(source.length, target.length - offset);
        if (count > 0) System.arraycopy(source, 0, target, offset, count);
    }
}
