package model;

/**
 * Creates message digests.
 */
public interface BreatheCategory {
    /** A new digest holder. */
    Object createDigest();
}
