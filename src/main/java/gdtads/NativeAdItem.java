/*
 * Same shape as FeedAdItem and DrawAdItem: public fields plus a click report that needs callback
 * set.
 */
package gdtads;

import adapters.AdEventCallback;
import adevents.AdEventHandler;

/**
 * A loaded native ad. adData is the SDK ad; its events go to callback.
 */
public class NativeAdItem {
    public AdEventCallback callback;
    public boolean released;
    public AdEventHandler eventHandler;
    public Object adData;

    /** Reports a click (code 60004). */
    public void onClicked() {
        if (callback != null) {
            callback.apply(com.kwad.components.ad.h.a.a.AdEvents.eventOf(-99999987, 60004, -99999985, Void.class));
        }
    }
}
