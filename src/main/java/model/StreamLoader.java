/*
 * A Loader keeping a converter object and an int mode, both fixed at construction.
 */
package model;

/**
 * Loads byte data converted by converter.
 */
public final class StreamLoader implements Loader {
    public final Object converter;
    public final int mode;

    public StreamLoader(Object converter, int mode) {
        this.converter = converter;
        this.mode = mode;
    }
}
