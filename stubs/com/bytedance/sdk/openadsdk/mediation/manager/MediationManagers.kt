// Stand-ins for the Pangle mediation managers (com.bytedance.sdk.openadsdk.mediation.manager):
// readiness, the eCPM of the loaded (best) and shown ad, and destroy.
package com.bytedance.sdk.openadsdk.mediation.manager

import standin.StandIn

/** eCPM in fen, as a string, with the network that served the ad. */
class MediationAdEcpmInfo(val sdkName: String?, val slotId: String?, val ecpm: String?)

/** Load, show and destroy state of one stand-in ad. */
internal class AdState(slotId: String?) {
    internal var shown = false
    internal var destroyed = false
    internal var onDestroy: () -> Unit = {}
    internal val ecpmInfo = MediationAdEcpmInfo(StandIn.sdkName, slotId, StandIn.ecpm)
}

open class MediationBaseManager internal constructor(private val state: AdState) {
    /** True until the ad is shown or destroyed. */
    val isReady: Boolean get() = !state.shown && !state.destroyed
    val bestEcpm: MediationAdEcpmInfo? get() = if (state.destroyed) null else state.ecpmInfo
    /** Set once the ad shows. */
    val showEcpm: MediationAdEcpmInfo? get() = if (state.shown) state.ecpmInfo else null

    fun destroy() {
        if (state.destroyed) return
        state.destroyed = true
        state.onDestroy()
    }
}

class MediationRewardManager internal constructor(state: AdState) : MediationBaseManager(state)

class MediationFullScreenManager internal constructor(state: AdState) : MediationBaseManager(state)

class MediationSplashManager internal constructor(state: AdState) : MediationBaseManager(state)

class MediationExpressManager internal constructor(state: AdState) : MediationBaseManager(state)

class MediationNativeManager internal constructor(state: AdState) : MediationBaseManager(state) {
    /** Stand-in feed ads are rendered by the SDK (express). */
    val isExpress: Boolean = true
}
