/*
 * Describes one transform round by a bit range and an operation code, and reads its operand from
 * five bytes of data.
 */
package bits;

/**
 * One round of a bit transform: which state bits it changes and how.
 */
public class BitSource {
    /** First state bit this source works on. */
    public final int offset;
    /** Number of state bits it works on. */
    public final int length;
    /** How its operand combines with the state: 0 and, 1 xor, 2 and-not, 3 or. */
    public final int operation;

    public BitSource(int offset, int length, int operation) {
        this.offset = offset;
        this.length = length;
        this.operation = operation;
    }

    /** The five bytes at position of data as the operand. */
    public BitArray read(byte[] data, int position) {
        // Five bytes are 40 bits, so the operand fits in one word; positions past the end of data
        // read as zero.
        return BitArray.valueOf(data, position, 5);
    }
}
