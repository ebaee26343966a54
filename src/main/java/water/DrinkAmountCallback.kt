/*
 * One callback type serves two drink-amount flows, fixed by the public constructor that built it.
 * Kind 0 holds the fragment and a plain callback, while kind 1 holds the selection handler as
 * owner and the dialog as callback. invoke casts owner and callback back to the types that
 * constructor stored.
 */
package water

import android.view.View

import com.dalbenix.nhealthywalk.ui.water.HappyWaterFragment

import app.dialog.PrefsHelper
import app.wheel.TranslucentDialog

/**
 * The public constructors set kind and the order of owner and callback; the dialog form stores the
 * selection handler as owner.
 */
class DrinkAmountCallback private constructor(
    private val kind: Int,
    private val amount: Int,
    private val owner: Any,
    private val callback: Any,
) : (Any?) -> Unit {

    constructor(amount: Int, fragment: HappyWaterFragment, callback: () -> Any?) :
        this(0, amount, fragment, callback)

    constructor(amount: Int, dialog: TranslucentDialog, onSelected: (Int) -> Any?) :
        this(1, amount, onSelected, dialog)

    override fun invoke(param: Any?) {
        when (kind) {
            // For example, a result of -1 saves and refreshes, while 0 or any positive number does
            // nothing at all. A param that isn't a Number throws at the cast.
            0 -> {
                // Only a negative result saves the amount, refreshes the fragment and then runs
                // the callback.
                if ((param as Number).toInt() < 0) {
                    PrefsHelper.saveDrinkAmount(amount)
                    val fragment = owner as HappyWaterFragment
                    fragment.refreshView()
                    (callback as () -> Any?).invoke()
                }
            }
            else -> {
                // The cast rejects anything but a View; the amount reaches the handler before the
                // dialog is dismissed.
                param as View
                (owner as (Int) -> Any?).invoke(amount)
                (callback as TranslucentDialog).dismiss()
            }
        }
    }
}
