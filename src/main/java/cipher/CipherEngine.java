/*
 * Turns a block, or a stream of bytes, into cipher output.
 */
package cipher;

/**
 * A block cipher engine.
 */
public interface CipherEngine {
    byte[] processBlock(byte[] buffer, int length);

    byte[] processBytes(byte[] data);
}
