package com.bumptech.glide.load.data;

/**
 * A data fetcher for a Uri.
 */
public interface UriDataFetcher {
}
