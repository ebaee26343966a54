package model;

/**
 * Creates message digests.
 */
public interface DigestFactory {
    /** A new digest holder. */
    Object createDigest();
}
