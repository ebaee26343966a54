/*
 * Keeps the set of networks reported through ConnectivityManager callbacks and publishes whether
 * any is up as a StateFlow.
 */
package app.dialog2

import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.flow.MutableStateFlow

object NetworkMonitor : ConnectivityManager.NetworkCallback() {
    val availability = MutableStateFlow(false)

    val networks = mutableSetOf<Network>()

    fun isConnected() = availability.value

    override fun onAvailable(network: Network) {
        // The set ignores a repeated onAvailable for the same network.
        networks += network
        availability.value = true
        AppLogger.info("CJAdSdk.AdHttp", "network onAvailable")
    }

    override fun onLost(network: Network) {
        networks -= network
        // Availability stays true while another network remains and turns false only when the last
        // one is lost.
        availability.value = networks.isNotEmpty()
        AppLogger.info("CJAdSdk.AdHttp", "network onLost")
    }
}
