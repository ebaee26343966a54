/*
 * One method turns an AssetManager and an asset path into Glide's AssetFetcher.
 */
package loader;

import android.content.res.AssetManager;
import com.bumptech.glide.load.data.AssetFetcher;

/**
 * Creates the fetcher of an asset.
 */
public interface AssetFetcherFactory {
    AssetFetcher createAssetFetcher(AssetManager assetManager, String assetPath);
}
