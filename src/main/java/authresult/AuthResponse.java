/*
 * An auth result carrying error fields alongside the result JSON.
 */
package authresult;

import org.json.JSONObject;

/**
 * An OAuth answer: the result JSON, or an error code and description.
 */
public class AuthResponse extends AuthResult {
    public int errorCode;
    public String errorDescription;
    public JSONObject resultJson;

    /**
     * Returns the description as it is, which is null while it has not been set.
     */
    public String errorMessage() {
        return errorDescription;
    }
}
