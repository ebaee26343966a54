package loader;

/**
 * Loads the data of a model.
 */
public interface DataLoader {
}
