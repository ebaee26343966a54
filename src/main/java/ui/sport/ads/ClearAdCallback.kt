/*
 * Callback that drops the ad reference held by the given AdHolder.
 */
package ui.sport.ads

class ClearAdCallback(private val holder: AdHolder) : () -> Unit {
    override fun invoke() {
        holder.ad = null
    }
}
