/*
 * A minimal bit set in 64-bit words, where wordsInUse counts the words up to the highest nonzero
 * one. valueOf loads bytes little-endian, and xor combines two sets, growing the array through
 * ensureCapacity. Both trim with recalculateWordsInUse so that wordsInUse stays exact. toByteArray
 * writes the bits back out little-endian and drops trailing zero bytes.
 */
package bits;

import java.util.Arrays;

/**
 * A growable set of bits kept in 64-bit words (words[0] holds bits 0-63).
 */
public final class BitArray {
    public long[] words;
    public int wordsInUse;

    public BitArray(int nbits) {
        // Rounds up to whole words with at least one word: 40 bits give 1 word, 65 give 2 and 0
        // give 1.
        words = new long[Math.max(1, (nbits + 63) >> 6)];
    }

    /** Throws unless 0 <= from <= to. */
    public static void checkRange(int from, int to) {
        if (from < 0) throw new IndexOutOfBoundsException("fromIndex < 0: " + from);
        if (to < 0) throw new IndexOutOfBoundsException("toIndex < 0: " + to);
        if (from > to) throw new IndexOutOfBoundsException("fromIndex: " + from + " > toIndex: " + to);
    }

    /** Grows words to hold at least wordsRequired words. */
    public void ensureCapacity(int wordsRequired) {
        if (words.length < wordsRequired) {
            // Growth doubles the array, so a 2-word array asked for 3 words grows to 4.
            words = Arrays.copyOf(words, Math.max(2 * words.length, wordsRequired));
        }
    }

    /** Drops trailing zero words from wordsInUse. */
    public void recalculateWordsInUse() {
        // Starts from the old wordsInUse, so this only trims and never counts words above it.
        int i = wordsInUse - 1;
        while (i >= 0 && words[i] == 0) i--;
        wordsInUse = i + 1;
    }

    /** This = this XOR other. */
    public void xor(BitArray other) {
        // Words below common are xored; words that only other has are copied, since x ^ 0 = x.
        int common = Math.min(wordsInUse, other.wordsInUse);
        if (wordsInUse < other.wordsInUse) {
            ensureCapacity(other.wordsInUse);
            wordsInUse = other.wordsInUse;
        }
        for (int i = 0; i < common; i++) words[i] ^= other.words[i];
        if (common < other.wordsInUse) {
            System.arraycopy(other.words, common, words, common, other.wordsInUse - common);
        }
        // Equal high words cancel, so the result can be shorter than either input.
        recalculateWordsInUse();
    }

    /** The set bits as little-endian bytes. */
    public byte[] toByteArray() {
        if (wordsInUse == 0) return new byte[0];
        long last = words[wordsInUse - 1];
        int lastBytes = 0;
        // Counts bytes up to the top nonzero byte of the last word; 0x1234 gives 2.
        for (long x = last; x != 0; x >>>= 8) lastBytes++;
        // Two words in use with a last word of 0x1234 give 8 + 2 = 10 bytes.
        byte[] out = new byte[8 * (wordsInUse - 1) + lastBytes];
        // Byte i takes bits 8 * (i % 8) through 8 * (i % 8) + 7 of word i / 8.
        for (int i = 0; i < out.length; i++) out[i] = (byte) (words[i >> 3] >>> (8 * (i & 7)));
        return out;
    }

    /** A bit array holding bytes, read little-endian. */
    public static BitArray valueOf(byte[] bytes, int offset, int length) {
        // Sized for length bytes even when the array ends sooner; the loop stops at the end of
        // bytes, leaving the rest zero.
        BitArray bits = new BitArray(length * 8);
        for (int i = 0; i < length && offset + i < bytes.length; i++) {
            bits.words[i >> 3] |= (bytes[offset + i] & 0xffL) << (8 * (i & 7));
        }
        // Starts from the full word count so the trim below finds the real top word.
        bits.wordsInUse = bits.words.length;
        bits.recalculateWordsInUse();
        return bits;
    }
}
