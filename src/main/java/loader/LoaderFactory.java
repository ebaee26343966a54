package loader;

/**
 * Builds loaders of one data class.
 */
public interface LoaderFactory {
    /** The class of the data the loaders yield. */
    Class<?> getDataClass();
}
