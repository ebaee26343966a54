/*
 * Only holds the callback that an express ad's events are passed to.
 */
package adapters;

/**
 * An express (template) ad for the mediation layer; its events go to callback.
 */
public class ExpressAdapter {
    public AdEventCallback callback;
}
