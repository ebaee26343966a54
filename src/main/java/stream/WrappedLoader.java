/*
 * Keeps the source it was built with in a public final field.
 */
package stream;

import model.Loader;

/**
 * Loads through another loader factory.
 */
public final class WrappedLoader implements Loader {
    public final Object source;

    public WrappedLoader(Object source) {
        this.source = source;
    }
}
