package app.clock.tasks

import android.view.View
import android.widget.TextView

/**
 * A clock-in task of ClockActivity and what its success dialog updates: the task's title, the
 * MMKV key its last clock-in time is kept under, the clock-in button, a hint to hide and a status
 * text.
 */
open class ClockSucceedData(
    val type: Int,
    val title: String?,
    val clockId: String?,
    var actionView: View? = null,
    var hintView: View? = null,
    var statusView: TextView? = null,
)

/** The click handlers of clock-in tasks. */
object ClockTaskHandlers {
    /** A clocked-in task's button only says so. */
    val clockedClick: (View) -> Unit = { view ->
        android.widget.Toast.makeText(view.context, "今天已经打过卡了", android.widget.Toast.LENGTH_SHORT).show()
    }
}
