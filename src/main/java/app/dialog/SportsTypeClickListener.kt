/*
 * Records the chosen sports type in shared refs and passes the binding and type to
 * selectSportsType. DialogConfirmListener's mode 3 reads those same refs on confirm.
 */
package app.dialog

import android.view.View
import com.dalbenix.nhealthywalk.databinding.DialogSelectSportsTypeBinding
import kotlin.jvm.internal.Ref

class SportsTypeClickListener(
    private val typeRef: Ref.IntRef,
    private val nameRef: Ref.ObjectRef<String>,
    private val binding: DialogSelectSportsTypeBinding,
    private val index: Int,
) : (View) -> Unit {

    override fun invoke(view: View) = onClick(view)

    
    /**
     * Index 0 selects type 0, outdoor run. Every other index selects type 1, target run.
     */
    fun onClick(v: View) = when (index) {
        0 -> {
            typeRef.element = 0
            nameRef.element = "户外跑"
            selectSportsType(binding, 0)
        }
        else -> {
            typeRef.element = 1
            nameRef.element = "目标跑"
            selectSportsType(binding, 1)
        }
    }

}
