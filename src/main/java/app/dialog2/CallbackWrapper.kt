/*
 * Adapts a () -> Any? callback to () -> Unit, dropping its result.
 */
package app.dialog2

/** Runs [callback] when a dialog or an ad finishes; [kind] names the caller. */
class CallbackWrapper(private val callback: () -> Any?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
