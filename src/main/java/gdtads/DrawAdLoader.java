/*
 * notifyError is static, takes the loader explicitly and builds a fresh event on each call.
 */
package gdtads;

import adapters.AdEventCallback;
import android.util.SparseArray;
import com.qq.e.comm.util.AdError;

/**
 * Loads draw ads and reports them to callback.
 */
public class DrawAdLoader {
    public AdEventCallback callback;

    /** Reports a failed load (code 60001) with the SDK error. */
    public static void notifyError(DrawAdLoader loader, AdError error) {
        // With no callback, nothing is built or sent.
        if (loader.callback == null) return;
        SparseArray<Object> event = new SparseArray<>();
        event.put(-99999987, 60001);
        event.put(-99999985, null);
        // The SDK error goes in an AdErrorInfo under 50006, beside 60001 and a null under the
        // other two keys.
        event.put(50006, new AdErrorInfo(error));
        loader.callback.apply(event);
    }
}
