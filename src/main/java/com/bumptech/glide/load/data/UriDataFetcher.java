package com.bumptech.glide.load.data;

/**
 * A data fetcher for a Uri (placed in this package by the build).
 */
public interface UriDataFetcher {
}
