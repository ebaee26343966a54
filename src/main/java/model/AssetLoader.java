/*
 * A Loader that only keeps the AssetManager and factory it is given, in final fields set once.
 */
package model;

import android.content.res.AssetManager;

/**
 * Loads assets through the fetchers its factory creates.
 */
public final class AssetLoader implements Loader {
    public final AssetManager assetManager;
    public final AssetFactory factory;

    public AssetLoader(AssetManager assetManager, AssetFactory factory) {
        this.assetManager = assetManager;
        this.factory = factory;
    }
}
