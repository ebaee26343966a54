/*
 * Maps an integer kind to an object: kinds 7, 11 and 13 to 16 return the host activity, and every
 * other kind, unlisted ones included, returns the fragment itself.
 */
package plan.ui.callbacks

import androidx.fragment.app.Fragment

// Supplies either the fragment itself or its host activity, depending on kind.
class FragmentActivityProvider(
    private val fragment: Fragment,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> fragment
        1 -> fragment
        2 -> fragment
        3 -> fragment
        4 -> fragment
        5 -> fragment
        6 -> fragment
        // requireActivity throws if the fragment is not attached to an activity at the time of the
        // call.
        7 -> fragment.requireActivity()
        8 -> fragment
        9 -> fragment
        10 -> fragment
        11 -> fragment.requireActivity()
        12 -> fragment
        13 -> fragment.requireActivity()
        14 -> fragment.requireActivity()
        15 -> fragment.requireActivity()
        16 -> fragment.requireActivity()
        else -> fragment
    }
}
