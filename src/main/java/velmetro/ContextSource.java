/*
 * Prefers getApplicationContext() and keeps the given context itself only when that call returns
 * null.
 */
package velmetro;

import android.content.Context;

/**
 * Holds the application context.
 */
public final class ContextSource {
    public final Context context;

    public ContextSource(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
