// Stand-in for the Pangle mediation slot settings (com.bytedance.sdk.openadsdk.mediation.ad
// .MediationAdSlot): sound and bid-notify options of a request.
package com.bytedance.sdk.openadsdk.mediation.ad

class MediationAdSlot private constructor(val isMuted: Boolean, val volume: Float, val isBidNotify: Boolean) {
    class Builder {
        private var muted = true
        private var volume = 1f
        private var bidNotify = false

        fun setMuted(muted: Boolean) = apply { this.muted = muted }
        fun setVolume(volume: Float) = apply { this.volume = volume.coerceIn(0f, 1f) }
        fun setBidNotify(bidNotify: Boolean) = apply { this.bidNotify = bidNotify }
        fun build() = MediationAdSlot(muted, volume, bidNotify)
    }
}
