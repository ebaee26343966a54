/*
 * Posted as a Runnable, it writes AdConfigCache.businessId into a TextView of the owner's layout.
 * Mode 0 targets tv_id and any other mode targets tv_agreement_id.
 */
package app.launcher

import android.widget.TextView
import com.csks.healthysteps.R
import com.pelsavel.android.me.repository.localcache.AdConfigCache

class BusinessIdTextUpdater(private val owner: SplashLauncherView, private val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                // If the view is missing, the text is left alone. The owner's lateinit binding
                // must already be assigned, or reading it throws.
                val tvId = owner.binding.root.findViewById<TextView>(R.id.tv_id)
                tvId?.text = AdConfigCache.businessId
            }
            else -> {
                val tvAgreementId = owner.binding.root.findViewById<TextView>(R.id.tv_agreement_id)
                tvAgreementId?.text = AdConfigCache.businessId
            }
        }
    }
}
