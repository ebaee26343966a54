/*
 * A plain holder; it has its own interstitialAd field besides the one in adItem.
 */
package gdtads;

import adapters.AdEventCallback;

/**
 * Loads an interstitial; adItem is set once the ad is received.
 */
public class InterstitialLoader {
    public AdEventCallback callback;
    public InterstitialAdItem adItem;
    public Object interstitialAd;
}
