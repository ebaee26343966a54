/*
 * Applies the padding step to one block.
 */
package cipher;

/**
 * The block padding of a cipher buffer.
 */
public interface CipherParams {
    byte[] transform(byte[] block);
}
