/*
 * StreamCipher has only a static process, whose checked exception callers must handle.
 */
package crypto;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

/**
 * The stream cipher behind MultiTypeAdapter.encrypt/decrypt (12-byte IV). Its key material is
 * kept out of this build, so process refuses to run.
 */
public final class StreamCipher {
    public StreamCipher() {}

    public static void process(byte[] iv, byte[] key, ByteBuffer output, ByteBuffer input) throws GeneralSecurityException {
        // Thrown on every call, before any buffer is read or written.
        throw new GeneralSecurityException("stream cipher not available in this build");
    }
}
