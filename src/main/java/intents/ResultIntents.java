/*
 * Builds data-only result Intents for the OAuth screen; the private constructor prevents
 * instances.
 */
package intents;

import android.content.Intent;

/**
 * Result intents of the OAuth screen.
 */
public final class ResultIntents {
    private ResultIntents() {}

    /** An activity result carrying an OAuth error. */
    public static Intent errorIntent(int code, String message) {
        Intent intent = new Intent();
        // The code and message travel as extras under fixed keys, which the reader of the result
        // must use.
        intent.putExtra("extra_oauth_error_code", code);
        intent.putExtra("extra_oauth_error_message", message);
        return intent;
    }
}
