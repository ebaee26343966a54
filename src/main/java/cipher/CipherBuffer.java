/*
 * Holds the pieces a block cipher needs to work through input: a one-block buffer, a mode, an
 * engine and a padding transform.
 */
package cipher;

/**
 * Collects input up to one block for a block cipher.
 */
public final class CipherBuffer {
    public final byte[] buffer;
    public int count;
    /** 1 decrypt, 4 encrypt; 2 and 3 are refused. */
    public final int mode;
    public final CipherEngine engine;
    public final CipherParams params;

    public CipherBuffer(int blockSize, int mode, CipherEngine engine, CipherParams params) {
        // The buffer size is fixed at construction to one block.
        this.buffer = new byte[blockSize];
        this.mode = mode;
        this.engine = engine;
        this.params = params;
    }
}
