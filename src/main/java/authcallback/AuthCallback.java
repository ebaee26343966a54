/*
 * Callback pair for an OAuth sign-in; each side receives the result object.
 */
package authcallback;

import authresult.AuthResult;

/**
 * Told how an OAuth sign-in ended.
 */
public interface AuthCallback {
    void onSuccess(AuthResult result);

    void onFailure(AuthResult result);
}
