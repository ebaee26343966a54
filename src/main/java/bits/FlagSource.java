/*
 * A round of length 1 at the given bit, using operation 1, xor.
 */
package bits;

/**
 * A round that flips one state bit with the operand.
 */
public class FlagSource extends BitSource {
    public FlagSource(int bit) {
        super(bit, 1, 1);
    }
}
