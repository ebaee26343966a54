/*
 * Ends the consent step once its ad finishes: both invoke overloads and ConsentAdFailure lead to
 * the same dismiss call, whatever code arrives.
 */
package welvevan

/**
 * The end of the consent step's ad: whether the ad rewarded (no argument) or failed with a code,
 * the step is dismissed. [scene] and [config] are the step's, [mode] 1 after consent, 0 after a
 * refusal.
 */
class ConsentAdEnd(
    private val dismiss: () -> Unit,
    val scene: Any?,
    val config: Any?,
    val mode: Int,
) : () -> Unit, (Int) -> Unit {
    override fun invoke() = dismiss()

    /**
     * The code is dropped, so a failure ends the step just as a reward does.
     */
    override fun invoke(code: Int) = dismiss()
}

/** The consent step's ad failed or was closed early (kind 0): the step ends through [action]. */
class ConsentAdFailure(val kind: Int, private val action: ConsentAdEnd) : (Int) -> Unit {
    override fun invoke(code: Int) = action(code)
}
