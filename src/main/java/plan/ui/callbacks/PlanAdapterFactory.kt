/*
 * Builds one of three plan list adapters by kind and wires item listeners that hold both the new
 * adapter and the plan fragment. Kind 0 gives a content adapter, kind 1 a custom type adapter, and
 * any other kind a type adapter.
 */
package plan.ui.callbacks

import com.dalbenix.nhealthywalk.ui.plan.PlanContentAdapter
import com.dalbenix.nhealthywalk.ui.plan.PlanFragment
import com.dalbenix.nhealthywalk.ui.plan.PlanCustomTypeAdapter
import com.dalbenix.nhealthywalk.ui.plan.PlanTypeAdapter

class PlanAdapterFactory(
    private val fragment: PlanFragment,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> PlanContentAdapter().apply {
            setOnItemClickListener(PlanContentClickListener(
                this,
                fragment
            ))
            setOnItemLongClickListener(PlanContentClickListener(
                this,
                fragment
            ))
        }

        1 -> PlanCustomTypeAdapter().apply {
            setOnItemClickListener(PlanCustomTypeClickListener(
                this,
                fragment
            ))
            setOnItemLongClickListener(PlanCustomTypeClickListener(
                this,
                fragment
            ))
        }

        else -> PlanTypeAdapter().apply {
            // Only a click listener is attached for this adapter, so its items get no long click
            // listener.
            setOnItemClickListener(com.google.android.exoplayer2.analytics.SharedCallback(13, this, fragment))
        }
    }
}
