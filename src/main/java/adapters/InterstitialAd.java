/*
 * Pairs a loaded interstitial with the callback given at construction.
 */
package adapters;

/**
 * A loaded interstitial, as handed to the mediation layer.
 */
public class InterstitialAd {
    public AdEventCallback callback;

    public InterstitialAd(AdEventCallback callback) {
        this.callback = callback;
    }
}
