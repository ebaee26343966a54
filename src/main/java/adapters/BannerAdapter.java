/*
 * Holds a banner load's callback and views, and turns a failed load into a mediation event.
 */
package adapters;

import android.util.SparseArray;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

/**
 * Loads a banner for the mediation layer and reports its events to callback.
 */
public class BannerAdapter {
    public AdEventCallback callback;
    public BannerAd bannerAd;
    public UnifiedBannerView bannerView;

    /** Reports a failed load (code 60001) with the SDK error. */
    public static void notifyNoAd(BannerAdapter adapter, AdError error) {
        // Without a callback, the failure is dropped silently.
        if (adapter.callback == null) return;
        SparseArray<Object> event = new SparseArray<>();
        event.put(-99999987, 60001);
        event.put(-99999985, null);
        // The error is wrapped so the receiver finds it under key 50006 as an AdErrorWrapper.
        event.put(50006, new AdErrorWrapper(error));
        adapter.callback.apply(event);
    }
}
