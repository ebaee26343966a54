/*
 * Handles clicks on the BMI input screen. Each instance is bound to one fragment and a case number
 * that picks its action: closing the screen, choosing a gender, moving between the two input
 * steps, or submitting height and weight to the result screen.
 */
package app.ui.handlers

import android.view.View
import com.dalbenix.nhealthywalk.ui.StubActivity
import com.dalbenix.nhealthywalk.ui.home.BmiHomeFragment
import com.dalbenix.nhealthywalk.ui.home.BmiResultFragment
import app.dispatch2.ActionDispatcher

class BmiHomeClickListener(
    private val fragment: BmiHomeFragment,
    private val caseId: Int
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (caseId) {
            // The safe call makes this a no-op once the fragment is detached from its activity.
            0 -> fragment.activity?.finish()
            1 -> fragment.setGenderSelected(true)
            2 -> fragment.setGenderSelected(false)
            3 -> {
                fragment.binding.llStep1.visibility = View.GONE
                fragment.binding.llStep2.visibility = View.VISIBLE
            }
            4 -> {
                fragment.binding.llStep1.visibility = View.VISIBLE
                fragment.binding.llStep2.visibility = View.GONE
                // Going back to the first step also clears both inputs, so values from an earlier
                // pass are not carried into the next submit.
                fragment.binding.etHeight.setText("")
                fragment.binding.etWeight.setText("")
            }
            else -> {
                // Every case number not listed above, negatives included, submits.
                val heightStr = fragment.binding.etHeight.text.toString()
                // A height that is no positive number would give an infinite BMI, so it is asked
                // for; for the weight only emptiness is checked.
                if ((heightStr.toDoubleOrNull() ?: 0.0) <= 0.0) {
                    com.bumptech.glide.UiHelpers.toast(fragment, "请输入身高")
                    return
                }
                val weightStr = fragment.binding.etWeight.text.toString()
                if (weightStr.isEmpty()) {
                    com.bumptech.glide.UiHelpers.toast(fragment, "请输入体重")
                    return
                }
                // The raw strings, not parsed numbers, are passed on with 7 as the first argument,
                // and the input screen is then closed.
                StubActivity.start(
                    fragment.requireContext(),
                    BmiResultFragment::class.java.name,
                    ActionDispatcher(7, heightStr, weightStr)
                )
                fragment.activity?.finish()
            }
        }
    }
}
