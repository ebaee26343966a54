/*
 * Builds and shows a full-width, cancelable feedback dialog from an inflated layout, and offers a
 * helper that sets or clears a TextView's bottom margin. Only the first option and the suggestion
 * view get listeners that hold the dialog itself. The six other options get a ChoiceClickListener
 * that holds the first option's view and an index from 0 to 5. KeyboardLayoutListener calls
 * applyBottomMargin to move its tip view by the keyboard height.
 */
package app.dialog2

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.listeners.DialogClickListener
import com.csks.healthysteps.R

object FeedDialogs {
    /**
     * The view's layoutParams must be RelativeLayout.LayoutParams, or the cast throws
     * ClassCastException. When applyMargin is false, margin is ignored and 0 is used. Assigning
     * layoutParams back is what makes the view lay out again.
     */
    fun applyBottomMargin(applyMargin: Boolean, view: TextView, margin: Int) {
        if (applyMargin) {
            val params = view.layoutParams as RelativeLayout.LayoutParams
            params.bottomMargin = margin
            view.layoutParams = params
        } else {
            val params = view.layoutParams as RelativeLayout.LayoutParams
            params.bottomMargin = 0
            view.layoutParams = params
        }
    }

    fun showCloseFeedDialog(activity: Activity, callback: () -> Unit) {
        val dialog = Dialog(activity, R.style.FeedCloseDialogStyle)
        // Inflating with a null parent drops the root's XML layout params, so the width is set on
        // the window further down instead.
        val rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_close_feed, null)
        val tvGoodFeeling = rootView.findViewById<TextView>(R.id.tv1)
        val tvShakeScreen = rootView.findViewById<TextView>(R.id.tv2)
        val tvChargeQuick = rootView.findViewById<TextView>(R.id.tv3)
        val tvNoHurry = rootView.findViewById<TextView>(R.id.tv4)
        val tvPhotoNotSport = rootView.findViewById<TextView>(R.id.tv5)
        val tvImpossibleSport = rootView.findViewById<TextView>(R.id.tv6)
        val tvBadFeeling = rootView.findViewById<TextView>(R.id.tv7)
        val tvSuggest = rootView.findViewById<TextView>(R.id.tv_suggestion)

        tvGoodFeeling.setOnClickListener(DialogClickListener(dialog, CallbackWrapper(callback, 0), 2))
        // Each choice listener gets the first option's view, not the dialog, so these clicks reach
        // the dialog only through that view.
        tvShakeScreen.setOnClickListener(ChoiceClickListener(tvGoodFeeling, 0))
        tvChargeQuick.setOnClickListener(ChoiceClickListener(tvGoodFeeling, 1))
        tvNoHurry.setOnClickListener(ChoiceClickListener(tvGoodFeeling, 2))
        tvPhotoNotSport.setOnClickListener(ChoiceClickListener(tvGoodFeeling, 3))
        tvImpossibleSport.setOnClickListener(ChoiceClickListener(tvGoodFeeling, 4))
        tvBadFeeling.setOnClickListener(ChoiceClickListener(tvGoodFeeling, 5))
        // On click this opens the bottom suggestion dialog (PendingAction kind 0) with the same
        // callback.
        tvSuggest.setOnClickListener(
            DialogClickListener(dialog, PendingAction(0, activity, callback), 3)
        )
        dialog.setContentView(rootView)

        val window = dialog.window
        // The window can be null, and then the dialog keeps its style's default size.
        if (window != null) {
            val layoutParams = window.attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
        }

        // No cancel or dismiss listener is set, so closing by back or an outside touch runs none
        // of the click listeners above.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
    }
}
