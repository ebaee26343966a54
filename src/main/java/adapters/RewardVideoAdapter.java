/*
 * Holds the callback and lazily creates the single RewardVideoAd that shares it.
 */
package adapters;

/**
 * Loads a reward video for the mediation layer and reports its events to callback.
 */
public class RewardVideoAdapter {
    public AdEventCallback callback;
    public RewardVideoAd rewardAd;

    /** Wraps the loaded video once; later calls keep the same ad. */
    public void buildAd() {
        // The ad keeps the callback from build time, so later changes to callback do not reach it.
        if (rewardAd == null) rewardAd = new RewardVideoAd(callback);
    }
}
