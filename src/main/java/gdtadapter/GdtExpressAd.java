/*
 * A bare holder; mGMAd is null until assigned.
 */
package gdtadapter;

import adapters.AdEventCallback;

/**
 * An express ad; mGMAd receives its events.
 */
public class GdtExpressAd {
    public AdEventCallback mGMAd;
}
