/*
 * Holds the resolver, the Uri and the open mode that a content Uri fetch uses.
 */
package com.bumptech.glide.load.data;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Fetches a content Uri through the resolver.
 */
public final class ContentUriFetcher implements UriDataFetcher {
    public final ContentResolver resolver;
    public final Uri uri;
    /** 1 opens the Uri as a stream. */
    public final int mode;

    public ContentUriFetcher(ContentResolver resolver, Uri uri, int mode) {
        this.resolver = resolver;
        this.uri = uri;
        this.mode = mode;
    }
}
