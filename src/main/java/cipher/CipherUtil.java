/*
 * Holds a shared random source and applies a buffer's padding step to a block.
 */
package cipher;

import java.security.SecureRandom;

/**
 * Cipher helpers.
 */
public final class CipherUtil {
    public static final SecureRandom RANDOM = new SecureRandom();

    private CipherUtil() {}

    public static byte[] transformBlock(byte[] block, CipherParams params) {
        // The block is handed to the padding params unchanged.
        return params.transform(block);
    }
}
