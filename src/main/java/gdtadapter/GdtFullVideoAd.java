/*
 * Same shape as GdtExpressAd: one public callback field.
 */
package gdtadapter;

import adapters.AdEventCallback;

/**
 * A full-screen video ad; mGMAd receives its events.
 */
public class GdtFullVideoAd {
    public AdEventCallback mGMAd;
}
