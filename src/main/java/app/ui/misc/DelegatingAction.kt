package app.ui.misc

import ads.DialogAnswerHandler
import app.ui.actions.PrivacyAgreedFollowUp

/**
 * Delegates a parameterless action to the target controller, chosen by mode.
 */
internal class DelegatingAction(
    val target: DialogAnswerHandler,
    val mode: Int
) : () -> Unit {

    /**
     * Modes 1 and any value other than 0 and 2 both cancel.
     */
    override fun invoke() {
        when (mode) {
            0 -> target.perform(AdapterFactory.PROVIDER_TWO)
            1 -> target.cancel()
            2 -> target.perform(PrivacyAgreedFollowUp.INSTANCE)
            else -> target.cancel()
        }
    }
}
