package authresult;

/**
 * The result of an OAuth sign-in.
 */
public class AuthResult {
}
