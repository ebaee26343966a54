/*
 * Bundles several small UI callbacks into one function type, with kind choosing the behaviour.
 * Kinds 0 and 1 set a span's text size, kinds 2 to 6 write an int into a Bundle, and any other
 * kind posts a TargetHomeEvent. The companion holds shared instances for kinds 0, 1, 2 and 7. Each
 * branch casts the argument to the type it needs, so passing the wrong type for a kind throws.
 */
package app.ui.actions

import android.util.TypedValue
import android.view.View
import app.common.AppContext
import app.dialog.MmkvStore
import com.dalbenix.nhealthywalk.event.TargetHomeEvent

class UiConfigAction(
    private val kind: Int
) : (Any?) -> Any? {
    companion object {
        val SpanDimenFirst = UiConfigAction(0)
        val SpanDimenSecond = UiConfigAction(1)
        val TypeOneBundle = UiConfigAction(2)
        val TargetHomeEventPost = UiConfigAction(7)
    }

    override fun invoke(
        value: Any?,
    ): Any? {
        return when (kind) {
            0 -> {
                applySpan(value as tb.SpanTextSize)
                Unit
            }

            1 -> {
                applySpan(value as tb.SpanTextSize)
                Unit
            }

            2 -> {
                applyBundle(value as android.os.Bundle)
                Unit
            }

            3 -> {
                applyBundle(value as android.os.Bundle)
                Unit
            }

            4 -> {
                applyBundle(value as android.os.Bundle)
                Unit
            }

            5 -> {
                applyBundle(value as android.os.Bundle)
                Unit
            }

            6 -> {
                applyBundle(value as android.os.Bundle)
                Unit
            }

            else -> {
                // This cast only checks that the argument is a View. The view is not used
                // afterwards.
                value as View
                org.greenrobot.eventbus.EventBus.getDefault().post(TargetHomeEvent(1))
                Unit
            }
        }
    }

    private fun applySpan(sp: tb.SpanTextSize) {
        when (kind) {
            // Both branches give the same result: 16sp converted to pixels and truncated by toInt.
            // At a scaled density of 2.0, that is 32 pixels.
            0 -> sp.textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                16f,
                AppContext.context.resources.displayMetrics
            ).toInt()

            else -> sp.textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                16f,
                AppContext.context.resources.displayMetrics
            ).toInt()
        }
    }

    private fun applyBundle(bundle: android.os.Bundle) {
        // Kinds 2 to 5 write type values 1, 0, 3 and 2, so kind order and type order differ. Kind
        // 6 reaches the else branch, which copies the value read under TargetCount into data, with
        // 5000 passed in the call. MainWalkClickListener writes to that same key.
        when (kind) {
            2 -> bundle.putInt("type", 1)
            3 -> bundle.putInt("type", 0)
            4 -> bundle.putInt("type", 3)
            5 -> bundle.putInt("type", 2)
            else -> bundle.putInt("data", (MmkvStore.get(5000, "TargetCount") as Number).toInt())
        }
    }
}
