package model;

import android.content.res.AssetManager;
import com.bumptech.glide.load.data.k_2;

/**
 * Creates the fetcher of an asset.
 */
public interface AssetFactory {
    k_2 createAssetFetcher(AssetManager assetManager, String assetPath);
}
