/*
 * One method turns an AssetManager and an asset path into Glide's AssetFetcher.
 */
package model;

import android.content.res.AssetManager;
import com.bumptech.glide.load.data.AssetFetcher;

/**
 * Creates the fetcher of an asset.
 */
public interface AssetFactory {
    AssetFetcher createAssetFetcher(AssetManager assetManager, String assetPath);
}
