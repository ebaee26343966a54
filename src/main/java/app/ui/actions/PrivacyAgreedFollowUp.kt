/*
 * A no-op follow-up that returns Unit; INSTANCE is one shared object built with kind 1.
 */
package app.ui.actions

/** The follow-up run once the privacy dialog is agreed: nothing beyond the agreement itself. */
class PrivacyAgreedFollowUp(private val kind: Int) : () -> Any {
    override fun invoke(): Any = Unit

    companion object {
        @JvmField val INSTANCE = PrivacyAgreedFollowUp(1)
    }
}
