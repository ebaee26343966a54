/*
 * Wraps an InputStream in a BufferedInputStream whose array is taken from a BytePool and later
 * handed back.
 */
package imageheader;

import arraypool.BytePool;
import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * A buffered stream whose buffer comes from, and goes back to, a BytePool.
 */
public class RecyclableBufferedStream extends BufferedInputStream {
    private final BytePool pool;

    public RecyclableBufferedStream(InputStream in, BytePool pool) {
        super(in, 0);
        this.pool = pool;
        this.buf = pool.get(64 * 1024);
    }

    /** Gives the buffer back to the pool; the stream is not read after this. */
    public synchronized void release() {
        // The null check lets release run more than once: only the first call returns the array,
        // and after it buf stays null.
        if (buf != null) {
            pool.put(buf);
            buf = null;
        }
    }
}
