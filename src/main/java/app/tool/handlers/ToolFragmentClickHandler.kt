/*
 * Turns a tool-screen click into one action on the fragment, chosen by the constructor index:
 * setting a target distance, opening a sports-type dialog, showing an ad before the plan screen,
 * or starting one of four activities. Each instance serves one index, and the type of the payload
 * passed to invoke depends on that index: a String for index 0, a Number for any index outside 0
 * to 6. The dialog branch shares two Ref holders among its listeners, so the option clicks update
 * the values the confirm listener later reads.
 */
package app.tool.handlers

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import com.dalbenix.nhealthywalk.databinding.DialogSelectSportsTypeBinding
import com.dalbenix.nhealthywalk.ui.clock.DrinkWaterActivity
import com.dalbenix.nhealthywalk.ui.knowledge.SportsSafetyRulesActivity
import com.dalbenix.nhealthywalk.ui.sport.SportsDataRecordActivity
import com.dalbenix.nhealthywalk.ui.tool.ToolFragment
import com.dalbenix.nhealthywalk.ui.user.BodyRecordActivity
import ads.AdHelper
import app.dialog.DialogConfirmListener
import app.dialog.DismissClickListener
import app.dialog.SportsTypeClickListener
import app.dispatch2.SportTypeConfirmAction
import app.common.setClickListenerWithDelay
import app.wheel.TranslucentDialog
import kotlin.jvm.internal.Ref

internal class ToolFragmentClickHandler(
    private val fragment: ToolFragment,
    private val index: Int
) : (Any?) -> Unit {
    override fun invoke(item: Any?) {
        when (index) {
            0 -> {
                // Index 0 needs a String payload; this cast throws ClassCastException for any
                // other type.
                item as String 
                // Setting sportType to 2 makes ToolFragmentStarter send this targetDistance,
                // because it substitutes "0" only when sportType is 1.
                fragment.sportType = 2
                fragment.targetDistance = item
                ToolFragment.applyTargetDistance(fragment)
            }
            1 -> {
                val context = fragment.requireContext()
                val onConfirm = SportTypeConfirmAction(fragment, 8)
                val dialog = TranslucentDialog(context)
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val binding = DialogSelectSportsTypeBinding.inflate(inflater)
                // Selection state shared by the dialog's click handlers
                val selectedType = Ref.IntRef()
                // The title starts at a preset default and selectedType at 0, so confirming
                // without tapping an option still passes a non-null title.
                val selectedTitle = Ref.ObjectRef<String>()
                selectedTitle.element = "户外跑"
                setClickListenerWithDelay(200L, binding.tvCancel, DismissClickListener(dialog, 20))
                setClickListenerWithDelay(
                    200L,
                    binding.tvConfirm,
                    DialogConfirmListener(onConfirm, selectedType, selectedTitle, dialog)
                )
                // Both option rows share the same two refs and differ only by option index 0 or 1.
                setClickListenerWithDelay(
                    200L,
                    binding.llOutdoor,
                    SportsTypeClickListener(selectedType, selectedTitle, binding, 0)
                )
                setClickListenerWithDelay(
                    200L,
                    binding.llTarget,
                    SportsTypeClickListener(selectedType, selectedTitle, binding, 1)
                )
                dialog.setContentView(binding.root)
                val window = dialog.window
                if (window != null) {
                    // Writing the same attributes object back after setGravity reapplies the
                    // window's layout parameters before the dialog is shown.
                    val attributes = window.attributes
                    window.setGravity(Gravity.CENTER)
                    window.attributes = attributes
                }
                // Touching outside or pressing back dismisses the dialog without going through the
                // confirm listener.
                dialog.setCanceledOnTouchOutside(true)
                dialog.setCancelable(true)
                dialog.show()
            }
            2 -> {
                // The plan screen is opened only through ToolFragmentStarter index 0, which is
                // passed to the ad helper as its onFinish callback.
                AdHelper.showAd(
                    fragment.requireActivity(),
                    onFinish = ToolFragmentStarter(
                        fragment,
                        0
                    )
                )
            }
            3 -> {
                fragment.startActivity(Intent(fragment.activity, BodyRecordActivity::class.java))
            }
            4 -> {
                fragment.startActivity(Intent(fragment.activity, DrinkWaterActivity::class.java))
            }
            5 -> {
                fragment.startActivity(
                    Intent(
                        fragment.activity,
                        SportsSafetyRulesActivity::class.java
                    )
                )
            }
            6 -> {
                fragment.startActivity(
                    Intent(
                        fragment.activity,
                        SportsDataRecordActivity::class.java
                    )
                )
            }
            else -> {
                // Any index outside 0 to 6 needs a Number payload; only a negative value shows the
                // unavailable message, while zero or a positive value does nothing.
                if ((item as Number).toInt() < 0) {
                    ToolFragment.showUnavailable(fragment)
                }
            }
        }
    }
}
