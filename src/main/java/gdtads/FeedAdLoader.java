/*
 * Holds just the callback; nothing here sends to it.
 */
package gdtads;

import adapters.AdEventCallback;

/**
 * Loads feed ads and reports them to callback.
 */
public class FeedAdLoader {
    public AdEventCallback callback;
}
