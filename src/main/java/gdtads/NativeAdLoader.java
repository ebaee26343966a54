/*
 * Mirrors DrawAdLoader.notifyError: a fresh event per failure, sent only when callback is set.
 */
package gdtads;

import adapters.AdEventCallback;
import android.util.SparseArray;
import com.qq.e.comm.util.AdError;

/**
 * Loads a native ad and reports it to callback.
 */
public class NativeAdLoader {
    public AdEventCallback callback;

    /** Reports a failed load (code 60001) with the SDK error. */
    public static void notifyError(NativeAdLoader loader, AdError error) {
        if (loader.callback == null) return;
        // The event gets three entries: 60001, a null, and the wrapped SDK error under 50006.
        SparseArray<Object> event = new SparseArray<>();
        event.put(-99999987, 60001);
        event.put(-99999985, null);
        event.put(50006, new AdErrorInfo(error));
        loader.callback.apply(event);
    }
}
