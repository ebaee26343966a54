/*
 * Flow collector that copies each non-null bundle into the fragment shown in fragment_container.
 */
package app.ui.misc

import android.os.Bundle
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.ui.StubActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects StubViewModel's arguments for [activity]: a hosted fragment that was added without
 * arguments gets them, as long as its state is not saved yet.
 */
class StubArgumentsCollector(val activity: StubActivity, unused: Any?) : FlowCollector<Bundle?> {
    override suspend fun emit(value: Bundle?) {
        if (value == null) return
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) ?: return
        // A fragment that already has arguments keeps them, and setting arguments after the state
        // is saved would throw. So only the first fitting bundle lands, and a later one changes
        // nothing.
        if (fragment.arguments == null && !fragment.isStateSaved) {
            fragment.arguments = value
        }
    }
}
