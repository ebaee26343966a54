package welvevan

import android.app.Activity
import ads.AdHelper
import ads.AdShowCallback
import app.dialog2.AppLogger
import workflow.WorkFlowAdvancer

class InterstitialNode(
    val activity: Activity,
) : WorkNode {
    /**
     * The interstitial step has no entry condition.
     */
    override fun canEnter(): Boolean = true

    override fun enter(workFlow: WorkFlow, context: Any?) {
        AppLogger.log("CJAdSdk.WorkFlow", "InterstitialNode enter.")
        AdHelper.showInterstitial(activity, null, AdShowCallback(2, this, workFlow, context))
    }

    override fun exit(workFlow: WorkFlow, context: Any?) {
        // Returns control to the flow through WorkFlowAdvancer and passes the same context on.
        WorkFlowAdvancer.exitNode(workFlow, context)
    }
}
