/*
 * Holds the context whose cache folder is used for the network cache.
 */
package cache;

import android.content.Context;

/**
 * Gives the context whose cache folder holds the network cache.
 */
public class CacheDirProvider {
    public final Context context;

    public CacheDirProvider(Context context) {
        this.context = context;
    }
}
