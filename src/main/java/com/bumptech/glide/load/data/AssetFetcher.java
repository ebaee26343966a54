/*
 * Holds the asset manager, the path and the open mode that an asset fetch uses.
 */
package com.bumptech.glide.load.data;

import android.content.res.AssetManager;

/**
 * Fetches an asset.
 */
public final class AssetFetcher {
    public final AssetManager assetManager;
    public final String assetPath;
    /** 1 opens the asset as a stream, 0 as a file descriptor. */
    public final int mode;

    public AssetFetcher(AssetManager assetManager, String assetPath, int mode) {
        this.assetManager = assetManager;
        this.assetPath = assetPath;
        this.mode = mode;
    }
}
