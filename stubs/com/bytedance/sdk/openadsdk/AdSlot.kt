// Stand-in for the Pangle SDK's AdSlot (com.bytedance.sdk.openadsdk.AdSlot): what one ad request
// asks for; sizes are in dp (express view) and pixels (image).
package com.bytedance.sdk.openadsdk

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot

class AdSlot private constructor(b: Builder) {
    val codeId: String? = b.codeId
    val orientation: Int = b.orientation
    val adCount: Int = b.adCount
    val expressViewAcceptedWidth: Float = b.expressWidth
    val expressViewAcceptedHeight: Float = b.expressHeight
    val imgAcceptedWidth: Int = b.imageWidth
    val imgAcceptedHeight: Int = b.imageHeight
    val mediationAdSlot: MediationAdSlot? = b.mediationAdSlot

    class Builder {
        internal var codeId: String? = null
        internal var orientation = 1
        internal var adCount = 1
        internal var expressWidth = 0f
        internal var expressHeight = 0f
        internal var imageWidth = 0
        internal var imageHeight = 0
        internal var mediationAdSlot: MediationAdSlot? = null

        fun setCodeId(codeId: String?) = apply { this.codeId = codeId }
        fun setOrientation(orientation: Int) = apply { this.orientation = orientation }
        /** Number of ads a feed or express request returns, 1 to 3. */
        fun setAdCount(adCount: Int) = apply { this.adCount = adCount.coerceIn(1, 3) }
        fun setExpressViewAcceptedSize(width: Float, height: Float) = apply {
            expressWidth = width
            expressHeight = height
        }
        fun setImageAcceptedSize(width: Int, height: Int) = apply {
            imageWidth = width
            imageHeight = height
        }
        fun setMediationAdSlot(slot: MediationAdSlot?) = apply { mediationAdSlot = slot }
        fun build() = AdSlot(this)
    }
}
