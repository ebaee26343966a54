package model;

/**
 * A model loader built by a ListRange factory.
 */
public interface Loader {
}
