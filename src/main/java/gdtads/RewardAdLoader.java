/*
 * Holds one public AdEventCallback field, null until a caller assigns it.
 */
package gdtads;

import adapters.AdEventCallback;

/**
 * Loads a reward video and reports its events to callback.
 */
public class RewardAdLoader {
    public AdEventCallback callback;
}
