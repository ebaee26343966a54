package crypto;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A stream cipher (AES in counter mode): the same call encrypts and decrypts.
 */
public final class StreamCipher {
    /**
     * Runs input into output with the key (its first 32 bytes, zero-padded) and the 12-byte iv,
     * whose block counter starts at 0.
     */
    public static void process(byte[] iv, byte[] key, ByteBuffer output, ByteBuffer input) throws GeneralSecurityException {
        byte[] counter = Arrays.copyOf(iv, 16);
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 32), "AES"), new IvParameterSpec(counter));
        cipher.doFinal(input, output);
    }
}
