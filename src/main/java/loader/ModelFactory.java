/*
 * createFetcher builds a DataLoader from the given LoaderRegistry.
 */
package loader;

/**
 * Builds the loader of a model from the registry.
 */
public interface ModelFactory {
    DataLoader createFetcher(LoaderRegistry model);
}
