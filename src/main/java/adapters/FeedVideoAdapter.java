/*
 * Holds the callback of a feed video ad and turns a video click into an event.
 */
package adapters;

/**
 * A native video ad for the mediation layer; its events go to callback.
 */
public class FeedVideoAdapter {
    public AdEventCallback callback;

    /** Reports a click on the ad's video (code 60004). */
    public void reportClick() {
        // Clicks are dropped while no callback is set.
        if (callback != null) {
            callback.apply(com.kwad.components.ad.h.a.a.AdEvents.eventOf(-99999987, 60004, -99999985, Void.class));
        }
    }
}
