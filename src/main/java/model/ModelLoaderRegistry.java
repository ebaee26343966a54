package model;

/**
 * The loader registry a loader factory builds from.
 */
public interface ModelLoaderRegistry {
}
