/*
 * An immutable pairing of an ad object with its format code, fixed at construction.
 */
package adevents;

/**
 * The media-event handler of a wrapped native ad: item is the ad, kind its format (22 native, 24
 * feed, 27 draw).
 */
public final class AdEventHandler {
    public final Object item;
    public final int kind;

    public AdEventHandler(Object item, int kind) {
        this.item = item;
        this.kind = kind;
    }
}
