/*
 * A synchronized free list of byte arrays: get reuses the first pooled array that is large enough
 * or else allocates one, and put returns arrays to the list.
 */
package arraypool;

import java.util.ArrayDeque;

/**
 * A pool of byte arrays shared by buffered streams.
 */
public final class BytePool {
    private final ArrayDeque<byte[]> arrays = new ArrayDeque<>();

    /** A pooled array of at least size bytes, or a new one. */
    public synchronized byte[] get(int size) {
        for (byte[] array : arrays) {
            if (array.length >= size) {
                // The array handed out may be longer than size; a request for 100 can receive a
                // 4096-byte array, so callers must track the length they asked for.
                arrays.remove(array);
                return array;
            }
        }
        return new byte[size];
    }

    /** Returns an array to the pool. */
    public synchronized void put(byte[] array) {
        arrays.offer(array);
    }
}
