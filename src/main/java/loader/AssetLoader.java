/*
 * A DataLoader that only keeps the AssetManager and the factory it is given, in public final
 * fields fixed at construction.
 */
package loader;

import android.content.res.AssetManager;

/**
 * Loads assets through the fetchers its factory creates.
 */
public final class AssetLoader implements DataLoader {
    public final AssetManager assetManager;
    public final AssetFetcherFactory factory;

    public AssetLoader(AssetManager assetManager, AssetFetcherFactory factory) {
        this.assetManager = assetManager;
        this.factory = factory;
    }
}
