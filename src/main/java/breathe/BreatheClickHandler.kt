/*
 * Turns a click into one navigation step on the breathing home fragment, picked by the integer
 * kind fixed when the handler is built. Each kind either opens a breathing category with its label
 * through BreatheFragment.openCategory or starts one of the training screens. The class implements
 * Function1 so it can be passed wherever a click lambda is expected.
 */
package breathe

import android.content.Intent
import android.view.View
import com.dalbenix.nhealthywalk.ui.breath.BreatheFragment
import com.dalbenix.nhealthywalk.ui.breath.TrainingBenefitsActivity
import com.dalbenix.nhealthywalk.ui.breath.TrainingQuestionsActivity
import com.dalbenix.nhealthywalk.ui.breath.TrainingRecordActivity

class BreatheClickHandler(
    private val fragment: BreatheFragment,
    private val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(v: Any?) {
        // The argument is cast to View, so calling invoke with null or a non-View argument throws
        // ClassCastException.
        handleClick(v as View)
    }

    private fun handleClick(v: View) {
        when (kind) {
            // Kinds 4 and 5 start the same benefits screen, and kinds 6 and 7 start the same
            // questions screen.
            5 -> fragment.startActivity(Intent(fragment.activity, TrainingBenefitsActivity::class.java))
            1 -> BreatheFragment.openCategory(fragment, BreatheCategory.REDUCEAPPETITE, "减食欲")
            2 -> BreatheFragment.openCategory(fragment, BreatheCategory.QUITSMOKING, "戒烟")
            // requireContext throws if the fragment is not attached when the click arrives.
            3 -> TrainingRecordActivity.startActivity(fragment.requireContext())
            4 -> fragment.startActivity(Intent(fragment.activity, TrainingBenefitsActivity::class.java))
            7 -> fragment.startActivity(Intent(fragment.activity, TrainingQuestionsActivity::class.java))
            6 -> fragment.startActivity(Intent(fragment.activity, TrainingQuestionsActivity::class.java))
            8 -> BreatheFragment.openCategory(fragment, BreatheCategory.CLEARMIND, "清空心目")
            9 -> BreatheFragment.openCategory(fragment, BreatheCategory.RELAX, "放松")
            10 -> BreatheFragment.openCategory(fragment, BreatheCategory.CALM, "平静")
            11 -> BreatheFragment.openCategory(fragment, BreatheCategory.ENERGY, "能量")
            // Any kind outside 0 to 11, including negative values, falls through to the HARMONIOUS
            // category.
            0 -> BreatheFragment.openCategory(fragment, BreatheCategory.DECOMPRESSION, "减压")
            else -> BreatheFragment.openCategory(fragment, BreatheCategory.HARMONIOUS, "和谐")
        }
    }
}
