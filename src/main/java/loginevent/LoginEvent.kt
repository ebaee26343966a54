/*
 * Sealed states a login screen can match exhaustively: idle, code received, canceled, or failed
 * with a message that may be null.
 */
package loginevent

/** What the sign-in has come to, as the login screen collects it. */
sealed interface LoginEvent

/** Nothing is going on. */
object LoginIdle : LoginEvent

/** WeChat granted the sign-in; [code] is its one-time auth code. */
data class AuthCodeReceived(val code: String) : LoginEvent

/** The user turned the WeChat sign-in down. */
object LoginCanceled : LoginEvent

data class LoginFailed(val message: String?) : LoginEvent
