/*
 * Pairs a loaded reward video with its event callback, fixed at construction.
 */
package adapters;

/**
 * A loaded reward video, as handed to the mediation layer.
 */
public class RewardVideoAd {
    public AdEventCallback callback;

    public RewardVideoAd(AdEventCallback callback) {
        this.callback = callback;
    }
}
