/*
 * createLoader builds a Loader from the given ModelLoaderRegistry.
 */
package model;

/**
 * Builds a model loader from the loader registry.
 */
public interface ModelLoaderFactory {
    Loader createLoader(ModelLoaderRegistry factory);
}
