package model;

/**
 * A model loader built by a ModelLoaderFactory.
 */
public interface Loader {
}
