package app.ui.misc

/**
 * Invokes a callback when a result code matches the condition selected by mode:
 * modes 0 and 1 fire on negative codes, modes 2 to 4 on 200, other modes always.
 */
internal class ConditionalInvoker(
    val callback: () -> Any?,
    val mode: Int
) : (Any) -> Any? {

    /**
     * Mode 4 and every other mode reach the else branch here, so they fire only on 200.
     */
    fun onResultCode(value: Int) {
        when (mode) {
            0, 1 -> if (value < 0) callback()
            2, 3 -> if (value == 200) callback()
            else -> if (value == 200) callback()
        }
    }

    /**
     * Modes 0 to 4 need a Number argument or the cast throws; they return Unit instead of the
     * callback's result.
     */
    override fun invoke(value: Any): Any? {
        return when (mode) {
            0, 1, 2, 3, 4 -> {
                onResultCode((value as Number).toInt())
                Unit
            }
            else -> callback()
        }
    }
}
