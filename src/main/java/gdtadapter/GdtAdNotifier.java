/*
 * Both notify methods share one private sender, which does nothing while callback is null.
 */
package gdtadapter;

import adapters.AdEventCallback;

/**
 * Passes show and click events of an ad on to callback.
 */
public class GdtAdNotifier {
    public AdEventCallback callback;

    /** Reports a click (code 60004). */
    public void notifyOnClickAd() {
        notify(60004);
    }

    /** Reports that the ad was shown (code 60002). */
    public void notifyOnShowAd() {
        notify(60002);
    }

    private void notify(int code) {
        // Events raised before callback is set are dropped, not queued.
        if (callback != null) {
            callback.apply(com.kwad.components.ad.h.a.a.AdEvents.eventOf(-99999987, code, -99999985, Void.class));
        }
    }
}
