/*
 * A plain holder; both fields are public and start null.
 */
package gdtads;

import adapters.AdEventCallback;

/**
 * A received interstitial: the SDK ad and the callback for its events.
 */
public class InterstitialAdItem {
    public AdEventCallback callback;
    public Object interstitialAd;
}
