package model;

/**
 * Builds a model loader from the loader registry.
 */
public interface ListRange {
    Loader createLoader(RenderCallback factory);
}
