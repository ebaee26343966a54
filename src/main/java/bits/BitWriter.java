/*
 * Holds the state bit array and serializes it little-endian through toByteArray.
 */
package bits;

/**
 * Holds the bit state that a transform builds.
 */
public final class BitWriter {
    public BitArray bits;

    public byte[] toByteArray() {
        return bits.toByteArray();
    }
}
