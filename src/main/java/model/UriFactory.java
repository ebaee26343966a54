/*
 * createDataFetcher turns a Uri into Glide's UriDataFetcher.
 */
package model;

import android.net.Uri;
import com.bumptech.glide.load.data.UriDataFetcher;

/**
 * Creates the fetcher of a content Uri.
 */
public interface UriFactory {
    UriDataFetcher createDataFetcher(Uri model);
}
