/*
 * Routes calls from many library interfaces to one backing object held in target, with the integer
 * kind choosing the branch and the cast each method applies. The interfaces served are Gson
 * contexts, Glide loader factories and stream encoding, a binder reader, a byte transform and the
 * ad SDK listeners for banner, interstitial, reward and native video ads. Each instance is built
 * for one role: the constructors set kind and target together, and most methods cast target to the
 * type their branch expects, so a method meant for another role meets a target of the wrong type.
 * The ad listener methods turn SDK events into SparseArray events and pass them to the callback of
 * the adapter or ad in target, sending nothing when that callback is null. transform either
 * scrambles bytes with the bit sources the int constructor builds, or feeds them through a
 * buffered cipher held in target.
 */
package velmetro;

import support.PayloadHolder;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.data.DataRewinderRole;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.Gson;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.IllegalBlockSizeException;

import util.ByteArrays;

import load.EncodeOptions;

import keys.DigestHolder;

import bits.BitArray;
import bits.BitSource;
import bits.BitWriter;
import bits.FlagSource;
import bits.RangeSource;

import model.ModelLoaderRegistry;
import model.DigestFactory;
import model.UnitLoader;
import model.Loader;
import model.ModelLoaderFactory;

import adapters.InterstitialAd;
import adapters.DrawVideoAdapter;
import adapters.RewardVideoAd;
import adapters.RewardVideoAdapter;

import binding.BinderReader;
import binding.BinderIdReader;

public final class MultiAdapter
        implements DataRewinderRole,
        convert.BytesConverter,
        ModelLoaderFactory,
        model.AssetFactory,
        model.UriFactory,
        load.DataEncoder,
        DigestFactory,
        PayloadHolder,
        BinderReader,
        JsonSerializationContext,
        JsonDeserializationContext,
        UnifiedBannerADListener,
        NativeADMediaListener,
        NativeExpressMediaListener,
        UnifiedInterstitialMediaListener,
        UnifiedInterstitialADListener,
        RewardVideoADListener {
    /**
     * Shared static slot; volatile, so a reference written by one thread is seen by readers on
     * other threads without extra locking.
     */
    public static volatile MultiAdapter instance;
    // Selects which role this instance plays; "target" holds the role's backing object.
    public int kind;
    /**
     * Methods read and change this object in place: transform updates the CipherBuffer's count,
     * and the ad methods store built ads on the adapter they find here.
     */
    public Object target;

    /**
     * Gson context role, fixed to kind 20. The serialize and deserialize methods below delegate to
     * the Gson held in target.
     */
    public MultiAdapter(Gson target) {
        this(target, 20);
    }

    @Override
    public final JsonElement serialize(Object src, Type typeOfSrc) {
        // Gson builds the tree from the given type rather than from src.getClass(), so generic
        // element types passed in typeOfSrc are kept.
        return ((Gson) this.target).toJsonTree(src, typeOfSrc);
    }
    @Override
    public final Object deserialize(JsonElement json, Type typeOfT) {
        // Converts an already parsed tree into an instance of typeOfT through the held Gson, so
        // any type adapters registered on that Gson take part.
        return ((Gson) this.target).fromJson(json, typeOfT);
    }
    @Override
    public final JsonElement serialize(Object src) {
        // Uses the runtime class of src; Gson returns JsonNull for a null src instead of throwing.
        return ((Gson) this.target).toJsonTree(src);
    }

    /**
     * General constructor. The caller must pair kind with a target of the type the matching methods
     * cast to, for example a cipher.CipherBuffer for the default branch of transform or a
     * RewardVideoAdapter for the reward listener methods.
     */
    public MultiAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public MultiAdapter(Context context) {
        // Kind 0 role: the context is wrapped in a ContextSource, which becomes the target.
        this.kind = 0;
        this.target = new ContextSource(context);
    }

    public MultiAdapter(int kind) {
        this.kind = kind;
        // Kind 2 leaves target null. Kind 7 gets an empty deque, kind 11 a MultiTypeAdapter that
        // points back at this instance, and kind 15 a nested instance from the no-argument
        // constructor, which createLoader's default branch later casts back to MultiAdapter. Every
        // other kind, kind 1 included, gets the bit sources that transform case 1 needs.
        switch (kind) {
            case 2:
                break;
            case 7:
                this.target = new ArrayDeque<>();
                break;
            case 11:
                this.target = new app.util.MultiTypeAdapter(this, 9);
                break;
            case 15:
                this.target = new MultiAdapter();
                break;
            default:
                // The four sources are applied by transform in array order. Reordering them
                // changes the output, and adding or removing one changes the scratch array size,
                // which grows by five bytes per source.
                this.target = new BitSource[]{new RangeSource(8, 0), new FlagSource(0), new FlagSource(1), new RangeSource(7, 1)};
                break;
        }
    }


    @Override
    public final Class getDataClass() {
        // Matches wrapBytes, which hands out a ByteArrayInputStream, so the rewinder reports
        // InputStream as the data type it rewinds.
        return InputStream.class;
    }
    @Override
    public final void cleanup() {
    }

    @Override
    public final String convertBinder(IBinder binder) throws RemoteException {
        // Delegates to the BinderIdReader in target. ServiceException and RemoteException are
        // rethrown as they are, so a ServiceException is never wrapped twice. Any other exception
        // is wrapped in a new ServiceException.
        try {
            return ((BinderIdReader) this.target).read(binder);

        } catch (service.ServiceException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new service.ServiceException(e);
        }
    }

    @Override
    public final Object createDigest() {
        try {
            // Each call returns a holder around a new SHA-256 MessageDigest, so callers never
            // share digest state. A missing algorithm becomes an unchecked RuntimeException.
            return new DigestHolder(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Kind 1 runs the bit-source scramble and returns five bytes. Every other kind treats target
     * as a cipher.CipherBuffer, appends the input to its buffer and runs one buffered operation.
     * Any throwable, checked ones included, leaves through sneakyThrow without being wrapped.
     */
    public final byte[] transform(byte[] bytes) {
        try {
            switch (this.kind) {
                case 1: {
                    // Scrambles the input by running each bit source over a rolling 40-bit state.
                    BitWriter writer = new BitWriter();
                    BitArray seed = new BitArray(40);
                    writer.bits = seed;
                    BitArray.checkRange(0, 40);
                    if (seed.wordsInUse < 1) {
                        seed.ensureCapacity(1);
                        seed.wordsInUse = 1;
                    }
                    // 0xffffffffff is forty one-bits, so the 40-bit state starts with every bit
                    // set.
                    seed.words[0] |= 0xffffffffffL;
                    int length = bytes.length;
                    // The scratch array holds the input followed by one five-byte slot per source
                    // plus one for the initial state. With a 3-byte input and the four default
                    // sources this is (4 + 1) * 5 + 3 = 28. The value is computed before the empty
                    // check but is used only after both checks pass.
                    int total = (((BitSource[]) this.target).length + 1) * 5 + length;
                    if (bytes.length == 0) {
                        throw new IllegalArgumentException("original array should not be null or empty");
                    }
                    if (total < 0) {
                        throw new IllegalArgumentException("length should be more than zero!");
                    }
                    // Arrays.copyOf keeps the input at the front and fills the slots after it with
                    // zeros.
                    byte[] output = Arrays.copyOf(bytes, total);
                    byte[] initial = writer.toByteArray();
                    // The initial state goes into the first slot, which starts right after the
                    // input.
                    ByteArrays.write(output, bytes.length, initial);
                    int round = 0;
                    while (true) {
                        BitSource[] sources = (BitSource[]) this.target;
                        // After the last source has been applied, the first five bytes of the
                        // final state are returned. Arrays.copyOf drops any bytes past the fifth
                        // and pads a shorter array with zeros.
                        if (round >= sources.length) {
                            return Arrays.copyOf(writer.toByteArray(), 5);
                        }
                        BitSource source = sources[round];
                        int inputLength = bytes.length;
                        round++;
                        // round has already been advanced, so source i (counting from 1) reads and
                        // writes the slot at input length + i * 5. With a 3-byte input the slots
                        // are at 8, 13, 18 and 23, and the last one ends exactly at the 28-byte
                        // total.
                        int position = round * 5 + inputLength;
                        // The operand is read from this round's slot before the new state
                        // overwrites it at the end of the round, so this read must stay ahead of
                        // that write.
                        BitArray operand = source.read(output, position);
                        int from = source.offset;
                        int count = source.length;
                        int operation = source.operation;
                        int to = from + count;
                        BitArray state = writer.bits;
                        BitArray.checkRange(from, to);
                        // bitLength is one past the highest set bit of the state, or 0 when no
                        // word is in use. Slicing stops there, so bits above it never enter the
                        // slice.
                        int lastUsed = state.wordsInUse;
                        int bitLength;
                        if (lastUsed == 0) {
                            bitLength = 0;
                        } else {
                            lastUsed--;
                            bitLength = 64 - Long.numberOfLeadingZeros(state.words[lastUsed]) + lastUsed * 64;
                        }
                        // Take bits [from, to) of the state as a new array.
                        BitArray slice;
                        // A slice exists only when it starts below the highest set bit and covers
                        // at least one bit. to is clamped to bitLength, so the slice may be
                        // shorter than the source's length.
                        if (bitLength > from && from != to) {
                            if (to > bitLength) {
                                to = bitLength;
                            }
                            int sliceLength;
                            slice = new BitArray(sliceLength = to - from);
                            // lastWord is the index of the slice's final 64-bit word. For a 7-bit
                            // slice it is 0, so the loop below is skipped and only the final-word
                            // step runs.
                            int lastWord = sliceLength - 1 >> 6;
                            int sliceWords = lastWord + 1;
                            int sourceWord = from >> 6;
                            int shift = from & 0x3f;
                            boolean aligned = shift == 0;
                            int wordIndex = 0;
                            while (wordIndex < lastWord) {
                                long[] sliceData = slice.words;
                                long[] stateData = state.words;
                                // For unaligned slices each output word takes the high part of one
                                // state word and the low part of the next. Java shifts use only
                                // the low six bits of the count, so << -from shifts by 64 minus
                                // (from mod 64).
                                sliceData[wordIndex] = aligned
                                        ? stateData[sourceWord]
                                        : stateData[sourceWord] >>> from | stateData[sourceWord + 1] << -from;
                                wordIndex++;
                                sourceWord++;
                            }
                            // The mask keeps the bits below to within their word; when to is a
                            // multiple of 64, -to shifts by 0 and the mask keeps the whole word.
                            // Example: from 8, to 15 gives a mask of the low 15 bits, and the else
                            // branch yields bits 8 to 14 of the state.
                            long lastMask = -1L >>> -to;
                            long[] sliceData = slice.words;
                            to--;
                            long lastValue;
                            // After to is decremented it is the last included bit. If its position
                            // within its word is below the start shift, the slice's final word
                            // straddles two state words and must take bits from both.
                            if ((to & 0x3f) < shift) {
                                long[] stateData = state.words;
                                long low = stateData[sourceWord] >>> from;
                                sourceWord++;
                                lastValue = low | (stateData[sourceWord] & lastMask) << -from;
                            } else {
                                lastValue = (state.words[sourceWord] & lastMask) >>> from;
                            }
                            sliceData[lastWord] = lastValue;
                            slice.wordsInUse = sliceWords;
                            // Masking can leave high words at zero, so the in-use count is
                            // recalculated to keep the array's invariant that its top in-use word
                            // is nonzero.
                            slice.recalculateWordsInUse();
                        } else {
                            // An empty slice still goes through the operation, so the result is
                            // simply the operand for xor or or, and empty for and or and-not.
                            slice = new BitArray(0);
                        }
                        // 0: and, 2: and-not, 3: or, otherwise xor.
                        if (operation != 0) {
                            if (operation != 1) {
                                if (operation != 2) {
                                    if (operation != 3) {
                                        slice.xor(operand);
                                    } else if (slice != operand) {
                                        // Or grows the slice to the operand's size, ORs the words
                                        // both have, then copies the operand's remaining words,
                                        // which have no counterpart in the slice.
                                        int common = Math.min(slice.wordsInUse, operand.wordsInUse);
                                        int sliceInUse = slice.wordsInUse;
                                        int operandInUse = operand.wordsInUse;
                                        if (sliceInUse < operandInUse) {
                                            slice.ensureCapacity(operandInUse);
                                            slice.wordsInUse = operand.wordsInUse;
                                        }
                                        for (int k = 0; k < common; k++) {
                                            slice.words[k] |= operand.words[k];
                                        }
                                        if (common < operand.wordsInUse) {
                                            System.arraycopy(operand.words, common, slice.words, common, slice.wordsInUse - common);
                                        }
                                    }
                                } else {
                                    // And-not only touches words present in both arrays; operand
                                    // bits beyond the slice's words have nothing to clear.
                                    for (int k = Math.min(slice.wordsInUse, operand.wordsInUse) - 1; k >= 0; k--) {
                                        slice.words[k] &= ~operand.words[k];
                                    }
                                    slice.recalculateWordsInUse();
                                }
                            } else {
                                slice.xor(operand);
                            }
                        } else if (slice != operand) {
                            // And first zeroes and drops slice words past the operand's in-use
                            // count, since those bits would become 0 anyway. The loop below then
                            // touches only words both arrays have.
                            while (true) {
                                int inUse = slice.wordsInUse;
                                if (inUse <= operand.wordsInUse) {
                                    break;
                                }
                                long[] sliceData = slice.words;
                                inUse--;
                                slice.wordsInUse = inUse;
                                sliceData[inUse] = 0L;
                            }
                            for (int k = 0; k < slice.wordsInUse; k++) {
                                slice.words[k] &= operand.words[k];
                            }
                            slice.recalculateWordsInUse();
                        }
                        // Copy the combined bits back into the state at [from, from + count).
                        for (int bit = 0; bit < count; bit++) {
                            // Bit bit of the combined slice is copied to bit from + bit of the
                            // state for all count positions. Positions past the slice's in-use
                            // words read as clear, so a slice shorter than count clears the rest
                            // of the range.
                            int index = from + bit;
                            if (bit < 0) {
                                throw new IndexOutOfBoundsException(androidx.room.util.ResourceHelpers.concat("bitIndex < 0: ", bit));
                            }
                            int word = bit >> 6;
                            // Java masks the shift count, so 1L << bit tests bit mod 64 of the
                            // chosen word.
                            if (word < slice.wordsInUse && (slice.words[word] & 1L << bit) != 0L) {
                                if (index < 0) {
                                    throw new IndexOutOfBoundsException(androidx.room.util.ResourceHelpers.concat("bitIndex < 0: ",
                                            index));
                                }
                                int targetWord = index >> 6;
                                int needed = targetWord + 1;
                                if (state.wordsInUse < needed) {
                                    state.ensureCapacity(needed);
                                    // The state grows when a set bit lands past its current words,
                                    // which can happen when offset plus length reaches beyond bit
                                    // 39.
                                    state.wordsInUse = needed;
                                }
                                state.words[targetWord] |= 1L << index;
                            } else {
                                if (index < 0) {
                                    throw new IndexOutOfBoundsException(androidx.room.util.ResourceHelpers.concat("bitIndex < 0: ",
                                            index));
                                }
                                int targetWord = index >> 6;
                                // Clearing a bit beyond the state's in-use words is a no-op,
                                // because those bits already read as clear.
                                if (targetWord < state.wordsInUse) {
                                    state.words[targetWord] &= ~(1L << index);
                                    state.recalculateWordsInUse();
                                }
                            }
                        }
                        // The updated state is stored in this round's slot, where later rounds do
                        // not read it again; only the final state becomes the result.
                        ByteArrays.write(output, position, writer.toByteArray());
                    }
                }
                default: {
                    // Null is rejected before the cast, so a null input never touches the buffer.
                    // An empty array appends nothing and processes whatever is already buffered.
                    if (bytes == null) throw new IllegalArgumentException("Null input buffer");

                    cipher.CipherBuffer crypto = (cipher.CipherBuffer) this.target;
                    int length = bytes.length;
                    if (length != 0) {
                        int newCount;

                        byte[] held = crypto.buffer;
                        // On overflow count is set to one past the capacity instead of appending,
                        // which makes the length check below throw. Example: capacity 256, 250
                        // buffered and 10 more bytes gives 257, and the call fails with "Data must
                        // not be longer than 256 bytes".
                        if (crypto.count + length > held.length) {
                            // marks the buffer as overflowed
                            newCount = held.length + 1;
                        } else {
                            System.arraycopy(bytes, 0, held, crypto.count, length);
                            newCount = crypto.count + length;
                        }

                        crypto.count = newCount;

                    }

                    int count = crypto.count;
                    byte[] buffer = crypto.buffer;
                    // This check runs before the try, so its finally does not reset the count when
                    // it throws.
                    if (count > buffer.length)
                        throw new IllegalBlockSizeException(text.StringUtils.concat(new StringBuilder("Data must not be longer than "),
                                crypto.buffer.length, " bytes"));


                    try {
                        // Mode 1 runs the engine on the buffered bytes first and then applies
                        // transformBlock with the params. Mode 4 reverses the order. Modes 2 and 3
                        // are refused, and any other value is treated as an internal error.
                        int mode = crypto.mode;
                        if (mode == 1) {
                            byte[] processed = crypto.engine.processBlock(buffer, count);

                            return cipher.CipherUtil.transformBlock(processed, crypto.params);
                        } else if (mode == 2) {
                            throw new UnsupportedOperationException("only verify supported");
                        } else {
                            if (mode == 3) {
                                throw new UnsupportedOperationException("only verify supported");
                            } else if (mode != 4) {
                                throw new AssertionError("Internal error");
                            } else {
                                // In mode 4 only the filled part of the buffer goes to
                                // transformBlock; a full buffer is passed as is, without a copy.
                                if (count != buffer.length) {
                                    byte[] trimmed = new byte[count];
                                    System.arraycopy(buffer, 0, trimmed, 0, count);
                                    buffer = trimmed;
                                }


                                byte[] padded = cipher.CipherUtil.transformBlock(buffer, crypto.params);


                                return crypto.engine.processBytes(padded);

                            }
                        }
                    } finally {
                        // Every path through the try, including the refused modes, empties the
                        // buffer, so the next call starts from nothing.
                        crypto.count = 0;
                    }
                }
            }
        } catch (Throwable throwable) {
            // Rethrows the original throwable unchanged, so callers see the real checked
            // exception, such as IllegalBlockSizeException, without a wrapper.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final Object getPayload() {
        // Returns the backing object itself, not a copy, so changes the caller makes are seen by
        // this instance.
        return this.target;
    }

    @Override
    public final com.bumptech.glide.load.data.UriDataFetcher createDataFetcher(Uri model) {
        // Target must be the ContentResolver that the fetcher opens the Uri with.
        return new com.bumptech.glide.load.data.ContentUriFetcher((ContentResolver) this.target, model, 1);
    }
    @Override
    public final Object wrapBytes(byte[] data) {
        // Wraps the array without copying, which matches the InputStream type reported by
        // getDataClass.
        return new ByteArrayInputStream(data);
    }


    @Override
    public final Loader createLoader(ModelLoaderRegistry factory) {
        Loader loader;
        // Kind 9 needs an AssetManager target and passes this instance as the loader's factory.
        // Kind 11 needs the MultiTypeAdapter the int constructor makes, and kind 14 builds a
        // loader around this instance itself. Every other kind expects a nested MultiAdapter, such
        // as the one the int constructor makes for kind 15.
        switch (kind) {
            case 9:
                loader = new model.AssetLoader((AssetManager) this.target, this);
                break;
            case 11:
                loader = new model.StreamLoader((app.util.MultiTypeAdapter) this.target, 1);
                break;
            case 14:
                loader = new UnitLoader(this);
                break;
            default:
                loader = new stream.WrappedLoader((MultiAdapter) this.target);
                break;
        }


        return loader;
    }

    @Override
    public final void onADClick() {
        // Reward role. A click event carrying 60004 goes to the callback of the reward ad built
        // earlier; nothing is sent when no ad has been built yet or the ad has no callback.
        com.bumptech.glide.LogHelper.log("adn onADClick");
        if (((RewardVideoAdapter) this.target).rewardAd != null) {
            RewardVideoAd ad = ((RewardVideoAdapter) this.target).rewardAd;
            if (ad.callback != null) {
                SparseArray event = new SparseArray();
                events.EventArrays.putEvent(60004, event, -99999987, -99999985, Void.class);
                ad.callback.apply(event);
            }
        }
    }
    @Override
    public final void onADClicked() {
        // Kind 21 reports a click to the banner ad's callback and every other kind to the
        // interstitial ad's callback, both with 60004. Nothing is sent while the ad or its
        // callback is missing.
        switch (this.kind) {
            case 21: {

                com.bumptech.glide.LogHelper.log("onADClicked ");
                adapters.BannerAd ad = ((adapters.BannerAdapter) this.target).bannerAd;
                if (ad != null && ad.callback != null) {
                    SparseArray event = com.kwad.components.ad.h.a.a.AdEvents.eventOf(-99999987, 60004, -99999985, Void.class);
                    ad.callback.apply(event);
                }

                break;
            }
            default: {
                com.bumptech.glide.LogHelper.log("onADClicked");
                InterstitialAd ad = ((adapters.InterstitialAdapter) this.target).interstitialAd;
                if (ad != null && ad.callback != null) {

                    SparseArray event = com.kwad.components.ad.h.a.a.AdEvents.eventOf(-99999987, 60004, -99999985, Void.class);
                    ad.callback.apply(event);
                }
                break;

            }
        }
    }

    @Override
    public final void onADClose() {
        com.bumptech.glide.LogHelper.log("adn onADClose");
        // Reward role. Like onADClick, but the event carries 60006.
        if (((RewardVideoAdapter) this.target).rewardAd != null) {
            RewardVideoAd ad = ((RewardVideoAdapter) this.target).rewardAd;
            if (ad.callback != null) {
                SparseArray event = new SparseArray();
                events.EventArrays.putEvent(60006, event, -99999987, -99999985, Void.class);
                ad.callback.apply(event);
            }
        }
    }

    @Override
    public final void onADClosed() {
        // Same split as onADClicked: kind 21 goes to the banner ad and all other kinds to the
        // interstitial ad, with 60006.
        switch (this.kind) {
            case 21: {

                com.bumptech.glide.LogHelper.log("onADClosed ");
                adapters.BannerAd ad = ((adapters.BannerAdapter) this.target).bannerAd;
                if (ad != null && ad.callback != null) {

                    SparseArray event = com.kwad.components.ad.h.a.a.AdEvents.eventOf(-99999987, 60006, -99999985, Void.class);
                    ad.callback.apply(event);
                }

                break;

            }
            default: {
                com.bumptech.glide.LogHelper.log("onADClose");
                InterstitialAd ad = ((adapters.InterstitialAdapter) this.target).interstitialAd;
                if (ad != null && ad.callback != null) {
                    SparseArray event = com.kwad.components.ad.h.a.a.AdEvents.eventOf(-99999987, 60006, -99999985, Void.class);
                    ad.callback.apply(event);
                }
                break;

            }
        }
    }

    @Override
    public final void onADExpose() {
    }

    @Override
    public final void onADExposure() {
        // Sends 60009 to the banner ad for kind 21 and to the interstitial ad otherwise, when that
        // ad and its callback exist.
        switch (this.kind) {
            case 21: {

                com.bumptech.glide.LogHelper.log("onADExposure ");
                adapters.BannerAd ad = ((adapters.BannerAdapter) this.target).bannerAd;
                if (ad != null && ad.callback != null) {
                    SparseArray event = com.kwad.components.ad.h.a.a.AdEvents.eventOf(-99999987, 60009, -99999985, Void.class);
                    ad.callback.apply(event);
                }

                return;
            }
            default: {
                com.bumptech.glide.LogHelper.log("onADExposure");
                InterstitialAd ad = ((adapters.InterstitialAdapter) this.target).interstitialAd;
                if (ad != null && ad.callback != null) {
                    SparseArray event = com.kwad.components.ad.h.a.a.AdEvents.eventOf(-99999987, 60009, -99999985, Void.class);
                    ad.callback.apply(event);
                }

                return;
            }
        }
    }

    @Override
    public final void onADLeftApplication() {
        // Only kind 21 reacts; for every other kind this event is dropped.
        switch (this.kind) {
            case 21: {
                com.bumptech.glide.LogHelper.log("onADLeftApplication ");
                adapters.BannerAd ad = ((adapters.BannerAdapter) this.target).bannerAd;
                if (ad != null && ad.callback != null) {
                    SparseArray event = new SparseArray();
                    events.EventArrays.putEvent(60012, event, -99999987, -99999985, Void.class);
                    ad.callback.apply(event);
                }
                break;

            }
        }
    }

    @Override
    public final void onADLoad() {
        // Reward role. The event maps key -99999987 to 60000, key -99999985 to null and key 50005
        // to the reward ad. Nothing is built or sent while the adapter has no callback.
        com.bumptech.glide.LogHelper.log("adn onADLoad");
        RewardVideoAdapter adapter = (RewardVideoAdapter) this.target;
        if (adapter.callback != null) {
            // buildAd must run before the event is filled, so that key 50005 carries the freshly
            // built ad rather than a stale or null one.
            adapter.buildAd();
            SparseArray event = new SparseArray();
            event.put(-99999987, 60000);
            event.put(-99999985, null);
            event.put(50005, adapter.rewardAd);
            adapter.callback.apply(event);
        }
    }

    @Override
    public final void onADOpened() {
    }

    @Override
    public final void onADReceive() {

        // Kind 21 wraps the current banner view in a new BannerAd before reporting 60008. If the
        // view is null, the previous bannerAd, which may itself be null, is what goes under key
        // 50005.
        switch (this.kind) {
            case 21: {
                com.bumptech.glide.LogHelper.log("onADReceive");
                adapters.BannerAdapter adapter = (adapters.BannerAdapter) this.target;
                if (adapter.callback != null) {
                    UnifiedBannerView bannerView = adapter.bannerView;
                    if (bannerView != null) {
                        adapters.BannerAd ad = new adapters.BannerAd();
                        ad.bannerView = bannerView;
                        adapter.bannerAd = ad;
                    }

                    SparseArray event = new SparseArray();
                    event.put(-99999987, 60008);
                    event.put(-99999985, null);
                    event.put(50005, adapter.bannerAd);
                    adapter.callback.apply(event);
                }

                return;
            }

            default: {
                com.bumptech.glide.LogHelper.log("adn onADReceive");
                adapters.InterstitialAdapter adapter = (adapters.InterstitialAdapter) this.target;
                if (adapter.callback != null) {

                    // Interstitial role. The ad is built before the event, as in onADLoad, so key
                    // 50005 holds the new interstitial ad.
                    adapter.buildAd();
                    SparseArray<Object> event = new SparseArray<>();
                    event.put(-99999987, 60008);
                    event.put(-99999985, null);
                    event.put(50005, adapter.interstitialAd);
                    adapter.callback.apply(event);
                }


                return;
            }


        }

    }

    @Override
    public final void onADShow() {
        // Reward role. Like onADClick, but the event carries 60002.
        com.bumptech.glide.LogHelper.log("adn onADShow");
        if (((RewardVideoAdapter) this.target).rewardAd != null) {
            RewardVideoAd ad = ((RewardVideoAdapter) this.target).rewardAd;
            if (ad.callback != null) {
                SparseArray event = new SparseArray();
                events.EventArrays.putEvent(60002, event, -99999987, -99999985, Void.class);
                ad.callback.apply(event);
            }
        }
    }



    @Override
    public final void onError(AdError error) {
        // Reward role. The event carries 60001 and puts the SDK error, wrapped in an
        // AdErrorWrapper, under key 50006 instead of an ad under 50005.
        com.bumptech.glide.LogHelper.log("adnOnError adError = " + error);

        RewardVideoAdapter adapter = (RewardVideoAdapter) this.target;
        if (adapter.callback != null) {
            SparseArray event = new SparseArray();
            event.put(-99999987, 60001);
            event.put(-99999985, null);
            event.put(50006, new adapters.AdErrorWrapper(error));
            adapter.callback.apply(event);
        }
    }

    @Override
    public final void onNoAD(AdError error) {
        // Kind 21 hands the error to the banner adapter's own notifyNoAd. Other kinds build the
        // same 60001 error event that onError builds, but send it to the interstitial adapter's
        // callback.
        switch (this.kind) {
            case 21: {

                com.bumptech.glide.LogHelper.log("onNoAD adError = " + error);
                adapters.BannerAdapter.notifyNoAd((adapters.BannerAdapter) this.target, error);

                break;
            }
            default: {
                com.bumptech.glide.LogHelper.log("adnOnError adError = " + error);

                adapters.InterstitialAdapter adapter = (adapters.InterstitialAdapter) this.target;
                if (adapter.callback != null) {
                    SparseArray event = new SparseArray();
                    event.put(-99999987, 60001);
                    event.put(-99999985, null);
                    event.put(50006, new adapters.AdErrorWrapper(error));
                    adapter.callback.apply(event);
                }
                break;

            }
        }
    }

    @Override
    public final void onRenderFail() {
    }

    @Override
    public final void onRenderSuccess() {
    }

    @Override
    public final void onReward(Map map) {
        // Reward role. The SDK's reward map is passed through unchanged under key 50010, next to
        // the 60007 event.
        com.kwad.components.ad.h.a.a.AdEvents.log("adn onReward map = ", map);
        if (((RewardVideoAdapter) this.target).rewardAd != null) {
            RewardVideoAd ad = ((RewardVideoAdapter) this.target).rewardAd;
            if (ad.callback != null) {
                SparseArray event = new SparseArray();
                events.EventArrays.putEvent(60007, event, -99999987, -99999985, Void.class);
                event.put(50010, map);
                ad.callback.apply(event);
            }
        }
    }


    @Override
    public final void onVideoCached() {
        // Kind 26 reports a cached interstitial video and every other kind a cached reward video.
        // Both build the ad first and send 60003 with the ad under key 50005.
        switch (this.kind) {
            case 26: {

                com.bumptech.glide.LogHelper.log("adn onVideoCached");

                adapters.InterstitialAdapter adapter = (adapters.InterstitialAdapter) this.target;
                if (adapter.callback != null) {
                    adapter.buildAd();
                    SparseArray event = new SparseArray();
                    event.put(-99999987, 60003);
                    event.put(-99999985, null);
                    event.put(50005, adapter.interstitialAd);
                    adapter.callback.apply(event);
                }

                return;
            }
            default: {
                com.bumptech.glide.LogHelper.log("adn onVideoCached");
                RewardVideoAdapter adapter = (RewardVideoAdapter) this.target;
                if (adapter.callback != null) {

                    adapter.buildAd();
                    SparseArray<Object> event = new SparseArray<>();
                    event.put(-99999987, 60003);
                    event.put(-99999985, null);
                    event.put(50005, adapter.rewardAd);
                    adapter.callback.apply(event);
                }



                return;
            }
        }

    }

    @Override
    public final void onVideoClicked() {
        // Forwards the click to reportClick on the adapter for the kind: 22 is the native unified
        // adapter, 24 the feed video adapter, and every other kind the draw video adapter. No
        // event is built here.
        switch (this.kind) {
            case 22: {
                com.bumptech.glide.LogHelper.log("onVideoCompleted");

                ((adapters.NativeUnifiedAdapter) this.target).reportClick();

                return;
            }
            case 24: {
                com.bumptech.glide.LogHelper.log("onVideoCompleted");
                ((adapters.FeedVideoAdapter) this.target).reportClick();
                return;
            }
            default: {
                com.bumptech.glide.LogHelper.log("onVideoCompleted");

                ((DrawVideoAdapter) this.target).reportClick();

                return;
            }
        }
    }

    @Override
    public final void onVideoComplete() {
        // Kind 25 expects the InterstitialAd itself as target, not an adapter. Every other kind
        // reaches the reward ad through the RewardVideoAdapter and sends nothing until that ad is
        // built.
        switch (this.kind) {
            case 25: {
                com.bumptech.glide.LogHelper.log("onVideoComplete");
                InterstitialAd ad = (InterstitialAd) this.target;
                if (ad.callback != null) {
                    SparseArray<Object> event = com.kwad.components.ad.h.a.a.AdEvents.eventOf(-99999987, 60005, -99999985, Void.class);
                    ad.callback.apply(event);
                }


                return;
            }
            default: {
                com.bumptech.glide.LogHelper.log("adn onVideoComplete");

                RewardVideoAd ad = ((RewardVideoAdapter) this.target).rewardAd;
                if (ad != null && ad.callback != null) {
                    SparseArray<Object> event = com.kwad.components.ad.h.a.a.AdEvents.eventOf(-99999987, 60005, -99999985, Void.class);
                    ad.callback.apply(event);
                }
                return;
            }
        }
    }

    @Override
    public final void onVideoCompleted() {
        // Sends 60005 to the callback of the adapter for the kind: 22 native unified, 24 feed
        // video, and every other kind draw video.
        switch (this.kind) {
            case 22: {

                com.bumptech.glide.LogHelper.log("onVideoCompleted");
                adapters.NativeUnifiedAdapter adapter = (adapters.NativeUnifiedAdapter) this.target;
                if(adapter.callback!=null){
                    SparseArray event = com.kwad.components.ad.h.a.a.AdEvents.eventOf(-99999987,60005,-99999985,Void.class);
                    adapter.callback.apply(event);
                }

                return;
            }
            case 24: {
                com.bumptech.glide.LogHelper.log("onVideoCompleted");
                adapters.FeedVideoAdapter adapter = (adapters.FeedVideoAdapter) this.target;
                if (adapter.callback != null) {
                    SparseArray<Object> event = com.kwad.components.ad.h.a.a.AdEvents.eventOf(-99999987, 60005, -99999985, Void.class);
                    adapter.callback.apply(event);
                }
                return;
            }
            default: {
                com.bumptech.glide.LogHelper.log("onVideoCompleted");
                DrawVideoAdapter adapter = (DrawVideoAdapter) this.target;
                if (adapter.callback != null) {
                    SparseArray<Object> event = com.kwad.components.ad.h.a.a.AdEvents.eventOf(-99999987, 60005, -99999985, Void.class);
                    adapter.callback.apply(event);
                }
                return;
            }
        }
    }

    @Override
    public final void onVideoError(NativeExpressADView view, AdError error) {
        // Kind 23 ignores express video errors. Other kinds send 60010 to the ExpressAdapter, with
        // Void.class under key -99999985 and the wrapped error under key 50006.
        switch (this.kind) {
            case 23: {

                return;
            }
            default: {
                com.bumptech.glide.LogHelper.log("onVideoError nativeExpressADView = " + view + " adError = " + error);

                adapters.ExpressAdapter adapter = (adapters.ExpressAdapter) this.target;
                if (adapter.callback != null) {
                    SparseArray event = new SparseArray();
                    event.put(-99999987, 60010);
                    event.put(-99999985, Void.class);
                    event.put(50006, new adapters.AdErrorWrapper(error));
                    adapter.callback.apply(event);
                }
                return;
            }
        }
    }

    @Override
    public final void onVideoInit() {
    }

    @Override
    public final void onVideoInit(NativeExpressADView view) {
    }

    @Override
    public final void onVideoLoaded(int duration) {
    }

    @Override
    public final void onVideoLoading() {
    }

    @Override
    public final void onVideoLoading(NativeExpressADView view) {
    }

    @Override
    public final void onVideoPageClose() {
    }

    @Override
    public final void onVideoPageClose(NativeExpressADView view) {
    }

    @Override
    public final void onVideoPageOpen() {
    }

    @Override
    public final void onVideoPageOpen(NativeExpressADView view) {
    }

    @Override
    public final void onVideoPause() {

        // Playback pause sends 60019. Kind 25 ignores it, and the other kinds pick the adapter the
        // same way onVideoCompleted does.
        switch (this.kind) {
            case 22: {

                com.bumptech.glide.LogHelper.log("onVideoPause");
                adapters.NativeUnifiedAdapter adapter = (adapters.NativeUnifiedAdapter) this.target;
                if (adapter.callback != null) {
                    SparseArray event = com.kwad.components.ad.h.a.a.AdEvents.eventOf(-99999987, 60019, -99999985, Void.class);
                    adapter.callback.apply(event);
                }


                return;
            }
            case 24: {

                com.bumptech.glide.LogHelper.log("onVideoPause");
                adapters.FeedVideoAdapter adapter = (adapters.FeedVideoAdapter) this.target;
                if (adapter.callback != null) {
                    SparseArray<Object> event = com.kwad.components.ad.h.a.a.AdEvents.eventOf(-99999987, 60019, -99999985, Void.class);
                    adapter.callback.apply(event);
                }
                return;
            }
            case 25: {

                return;
            }
            default: {

                com.bumptech.glide.LogHelper.log("onVideoPause");
                DrawVideoAdapter adapter = (DrawVideoAdapter) this.target;
                if (adapter.callback != null) {
                    SparseArray<Object> event = com.kwad.components.ad.h.a.a.AdEvents.eventOf(-99999987, 60019, -99999985, Void.class);
                    adapter.callback.apply(event);


                }
                return;
            }
        }
    }

    @Override
    public final void onVideoPause(NativeExpressADView view) {
    }

    @Override
    public final void onVideoReady() {
    }

    @Override
    public final void onVideoReady(long duration) {
    }

    @Override
    public final void onVideoReady(NativeExpressADView view, long duration) {
    }

    @Override
    public final void onVideoResume() {
        // Playback resume sends 60020. There is no kind 25 case here, so kind 25 falls into the
        // draw video branch.
        switch (this.kind) {
            case 22: {

                com.bumptech.glide.LogHelper.log("onVideoResume");
                adapters.NativeUnifiedAdapter adapter = (adapters.NativeUnifiedAdapter) this.target;
                if (adapter.callback != null) {
                    SparseArray event = com.kwad.components.ad.h.a.a.AdEvents.eventOf(-99999987, 60020, -99999985, Void.class);
                    adapter.callback.apply(event);
                }


                return;
            }
            case 24: {

                com.bumptech.glide.LogHelper.log("onVideoResume");
                adapters.FeedVideoAdapter adapter = (adapters.FeedVideoAdapter) this.target;
                if (adapter.callback != null) {
                    SparseArray<Object> event = com.kwad.components.ad.h.a.a.AdEvents.eventOf(-99999987, 60020, -99999985, Void.class);
                    adapter.callback.apply(event);
                }
                return;
            }
            default: {

                com.bumptech.glide.LogHelper.log("onVideoResume");
                DrawVideoAdapter adapter = (DrawVideoAdapter) this.target;
                if (adapter.callback != null) {

                    SparseArray<Object> event = com.kwad.components.ad.h.a.a.AdEvents.eventOf(-99999987, 60020, -99999985, Void.class);
                    adapter.callback.apply(event);
                }
                return;
            }
        }
    }

    @Override
    public final void onVideoStart() {
        // Playback start sends 60018, with kind 25 ignored, as in onVideoPause.
        switch (this.kind) {
            case 22: {
                com.bumptech.glide.LogHelper.log("onVideoStart");
                adapters.NativeUnifiedAdapter adapter = (adapters.NativeUnifiedAdapter) this.target;
                if (adapter.callback != null) {
                    SparseArray event = com.kwad.components.ad.h.a.a.AdEvents.eventOf(-99999987, 60018, -99999985, Void.class);
                    adapter.callback.apply(event);
                }


                return;

            }
            case 24: {
                com.bumptech.glide.LogHelper.log("onVideoStart");
                adapters.FeedVideoAdapter adapter = (adapters.FeedVideoAdapter) this.target;
                if (adapter.callback != null) {
                    SparseArray<Object> event = com.kwad.components.ad.h.a.a.AdEvents.eventOf(-99999987, 60018, -99999985, Void.class);
                    adapter.callback.apply(event);
                }
                return;
            }
            case 25: {

                return;
            }
            default: {
                com.bumptech.glide.LogHelper.log("onVideoStart");
                DrawVideoAdapter adapter = (DrawVideoAdapter) this.target;
                if (adapter.callback != null) {
                    SparseArray<Object> event = com.kwad.components.ad.h.a.a.AdEvents.eventOf(-99999987, 60018, -99999985, Void.class);
                    adapter.callback.apply(event);
                }
                return;
            }
        }


    }

    @Override
    public final void onVideoStop() {
    }

    @Override
    public final void onVideoError(AdError error) {
        // Each branch sends 60010 with the wrapped error under key 50006. Kind 25 sends it to the
        // InterstitialAd held directly in target, and the other kinds go to the adapter chosen as
        // in onVideoCompleted.
        switch (this.kind) {
            case 22: {

                com.bumptech.glide.LogHelper.log("onVideoError adError = " + error);
                adapters.NativeUnifiedAdapter adapter = (adapters.NativeUnifiedAdapter) this.target;
                if (adapter.callback != null) {
                    SparseArray event = com.kwad.components.ad.h.a.a.AdEvents.eventOf(-99999987, 60010, -99999985, Void.class);
                    event.put(50006, new adapters.AdErrorWrapper(error));
                    adapter.callback.apply(event);
                }

                return;
            }
            case 24: {

                com.bumptech.glide.LogHelper.log("onVideoError adError = " + error);
                adapters.FeedVideoAdapter adapter = (adapters.FeedVideoAdapter) this.target;
                if (adapter.callback != null) {
                    SparseArray<Object> event = com.kwad.components.ad.h.a.a.AdEvents.eventOf(-99999987, 60010, -99999985, Void.class);
                    event.put(50006, new adapters.AdErrorWrapper(error));

                    adapter.callback.apply(event);
                }
                return;
            }
            case 25: {

                com.bumptech.glide.LogHelper.log("onVideoError adError = " + error);
                InterstitialAd ad = (InterstitialAd) this.target;
                if (ad.callback != null) {
                    SparseArray<Object> event = com.kwad.components.ad.h.a.a.AdEvents.eventOf(-99999987, 60010, -99999985, Void.class);
                    event.put(50006, new adapters.AdErrorWrapper(error));

                    ad.callback.apply(event);
                }
                return;
            }
            default: {

                com.bumptech.glide.LogHelper.log("onVideoError adError = " + error);
                DrawVideoAdapter adapter = (DrawVideoAdapter) this.target;
                if (adapter.callback != null) {

                    SparseArray<Object> event = com.kwad.components.ad.h.a.a.AdEvents.eventOf(-99999987, 60010, -99999985, Void.class);
                    event.put(50006, new adapters.AdErrorWrapper(error));

                    adapter.callback.apply(event);
                }
                return;
            }
        }
    }

    @Override
    public final void onVideoStart(NativeExpressADView view) {
    }

    @Override
    public final void onVideoComplete(NativeExpressADView view) {
        // Kind 23 ignores completion. Other kinds send 60005 to the ExpressAdapter's callback.
        switch (this.kind) {
            case 23: {

                return;
            }
            default: {
                com.bumptech.glide.LogHelper.log("onVideoComplete nativeExpressADView = " + view);
                adapters.ExpressAdapter adapter = (adapters.ExpressAdapter) this.target;
                if (adapter.callback != null) {
                    SparseArray event = new SparseArray();
                    events.EventArrays.putEvent(60005, event, -99999987, -99999985, Void.class);
                    adapter.callback.apply(event);
                }
                return;
            }
        }
    }

    @Override
    public final void onVideoCached(NativeExpressADView view) {
    }

    public final ImageHeaderParser.ImageType readImageType(load.HeaderParser parser) throws IOException {
        try {
            // The parser reads from the stream in target, and the finally resets it even when
            // parsing fails, so the next reader starts from the marked position. reset needs a
            // stream that supports mark and has been marked.
            return parser.getType((InputStream) this.target);
        } finally {
            ((InputStream) this.target).reset();
        }
    }


    @Override
    public final com.bumptech.glide.load.data.AssetFetcher createAssetFetcher(AssetManager assetManager, String assetPath) {
        // Each call opens a new fetcher for the given path; target plays no part.
        return new com.bumptech.glide.load.data.AssetFetcher(assetManager, assetPath, 1);
    }

    /**
     * Target must be a PrintWriter; whether the line reaches its destination right away depends on
     * that writer's flushing.
     */
    public final void writeLine(Object value) {
        ((PrintWriter) this.target).println(value);
    }

    public MultiAdapter() {

        this.kind = 12;
        // Kind 12 role: the holder is given this instance, so holder and adapter refer to each
        // other.
        this.target = new keys.AdapterHolder(this);
    }

    @Override
    public final String toString() {
        // Only kind 16, whose target is a FragmentHolder, adds the fragment to the default
        // identity string.
        switch (this.kind) {
            case 16:
                return super.toString() + "{fragment=" + (support.FragmentHolder) this.target + "}";
            default:
                return super.toString();
        }
    }
    /**
     * Copies the whole stream into file through a 64 KiB buffer borrowed from the cache in target.
     * Returns true only when every byte was written and the file closed; any IOException gives
     * false. The input stream is left open for the caller.
     */
    @Override
    public final boolean encode(Object data, File file, EncodeOptions options) {
        InputStream inputStream = (InputStream) data;
        byte[] buffer = (byte[]) ((pool.SizedByteArrayCache) this.target).get(65536, byte[].class);
        boolean isSuccess = false;

        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            while (true) {
                // Reads until read returns -1. A read of zero bytes writes nothing and the loop
                // continues.
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                } else {
                    output.write(buffer, 0, read);
                }
            }
            // The explicit close inside the try lets a failed final flush count as an encoding
            // failure. The second close in finally then has no further effect.
            output.close();
            isSuccess = true;
        } catch (IOException e) {
            // The failure is logged only when debug is enabled for this tag. Callers learn of it
            // through the false return.
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            // output stays null when the FileOutputStream cannot be created, so the close is
            // skipped. The buffer goes back to the cache on every path, including failures.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }

            }

            ((pool.SizedByteArrayCache) this.target).put(buffer);
        }
        return isSuccess;

    }

    /**
     * Type erasure makes the cast to T unchecked, so any throwable, checked ones included, is
     * thrown as is. The RuntimeException return type lets callers write throw sneakyThrow(t) so
     * their code path visibly ends there.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
