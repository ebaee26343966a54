/*
 * Keeps one final MessageDigest reference, fixed when the holder is built.
 */
package keys;

import java.security.MessageDigest;

/**
 * Holds a message digest.
 */
public final class DigestHolder {
    public final MessageDigest digest;

    public DigestHolder(MessageDigest digest) {
        this.digest = digest;
    }
}
