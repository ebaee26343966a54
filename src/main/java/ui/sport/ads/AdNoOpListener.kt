/*
 * Ad listener whose invoke ignores the AdData. Both preset instances, kinds 0 and 1, do nothing.
 */
package ui.sport.ads

import ads.AdData

class AdNoOpListener(
    private val kind: Int
) : (AdData) -> Unit {

    companion object {
        val DEFAULT_CALLBACK = AdNoOpListener(0)
        val ALTERNATE_CALLBACK = AdNoOpListener(1)
    }

    override fun invoke(ad: AdData) {
        when (kind) {
            0 -> { /* no-op */
            }

            else -> { /* no-op */
            }
        }
    }
}
