/*
 * A round starting at bit 0 over the given length, with any operation.
 */
package bits;

/**
 * A round over the lowest length state bits.
 */
public class RangeSource extends BitSource {
    public RangeSource(int length, int operation) {
        super(0, length, operation);
    }
}
