/*
 * Reuses byte arrays by first fit: get scans the deque in order and takes the first array that is
 * long enough, which may be longer than asked.
 */
package pool;

import java.util.ArrayDeque;

/**
 * A small pool of byte arrays.
 */
public final class SizedByteArrayCache {
    private final ArrayDeque<byte[]> pool = new ArrayDeque<>();

    /** A pooled array of at least size bytes, or a new one. */
    public synchronized Object get(int size, Class<?> type) {
        for (byte[] array : pool) {
            if (array.length >= size) {
                pool.remove(array);
                return array;
            }
        }
        // When no array fits, a new one of exactly size bytes is made, and it joins the pool only
        // once put is called with it.
        return new byte[size];
    }

    /** Returns an array to the pool. */
    public synchronized void put(byte[] array) {
        pool.offer(array);
    }
}
