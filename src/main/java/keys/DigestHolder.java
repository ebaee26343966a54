package keys;

import java.security.MessageDigest;

/**
 * Holds a message digest.
 */
public final class Callback {
    public final MessageDigest digest;

    public Callback(MessageDigest digest) {
        this.digest = digest;
    }
}
