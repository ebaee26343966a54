/*
 * A public field holder; initCallback is null until assigned.
 */
package gdtadapter;

import adapters.AdEventCallback;

/**
 * The SDK set-up settings; initCallback receives the download dialog events.
 */
public class GdtInitConfig {
    public AdEventCallback initCallback;
}
