/*
 * Holds the callback and lazily creates the single InterstitialAd that shares it.
 */
package adapters;

/**
 * Loads an interstitial for the mediation layer and reports its events to callback.
 */
public class InterstitialAdapter {
    public AdEventCallback callback;
    public InterstitialAd interstitialAd;

    /** Wraps the received interstitial once; later calls keep the same ad. */
    public void buildAd() {
        // A callback set after buildAd does not reach an ad that has already been built.
        if (interstitialAd == null) interstitialAd = new InterstitialAd(callback);
    }
}
