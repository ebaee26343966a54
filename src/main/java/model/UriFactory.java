package model;

import android.net.Uri;
import com.bumptech.glide.load.data.e;

/**
 * Creates the fetcher of a content Uri.
 */
public interface UriFactory {
    e createDataFetcher(Uri model);
}
