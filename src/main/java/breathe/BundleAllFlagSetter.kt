/*
 * Stores isAll under the "is_all" key; the argument must be a Bundle, or the cast throws.
 */
package breathe

import android.os.Bundle

class BundleAllFlagSetter(private val isAll : Boolean) : (Any?) -> Unit {
    override fun invoke(bundle: Any?) {
        bundle as Bundle
        bundle.putBoolean("is_all", isAll)
    }
}
