/*
 * Every invoke runs action, whatever result value it receives.
 */
package other

/** An ad's failure callback that runs [action] all the same, so the feature still opens. */
class ProceedOnAdFailure(private val action: () -> Unit, private val mode: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) = action()
}
