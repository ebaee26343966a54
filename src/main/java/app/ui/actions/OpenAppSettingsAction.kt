/*
 * No-argument action that delegates to HomeFollowUpAction.openAppSettings with the stored
 * fragment.
 */
package app.ui.actions

import androidx.fragment.app.Fragment
import app.dispatch.HomeFollowUpAction

/** Opens the app's settings page from [fragment], where a denied permission can be granted. */
class OpenAppSettingsAction(private val fragment: Fragment, private val kind: Int) : () -> Unit {
    override fun invoke() = HomeFollowUpAction.openAppSettings(fragment)
}
