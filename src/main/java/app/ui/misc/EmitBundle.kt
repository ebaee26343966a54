/*
 * Sends a bundle into the stub view model's events, suspending for as long as emit does.
 */
package app.ui.misc

import android.os.Bundle
import com.dalbenix.nhealthywalk.ui.StubViewModel

/**
 * A null bundle is emitted as is, not filtered out.
 */
internal suspend fun emitBundle(viewModel: StubViewModel, bundle: Bundle?): Unit {
    viewModel.events.emit(bundle)
}
