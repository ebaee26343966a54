/*
 * Wraps a block as a function chosen by type: type 0 passes a Number as Int and returns Unit, and
 * any other type maps a Throwable.
 */
package welvevan

class ErrorMapper(
    val type: Int,
    val block: (Any?) -> Any?,
) : (Any?) -> Any? {

    // Returns the mapped error only when it keeps the original message.
    private fun mapError(error: Throwable): Throwable? {
        // runCatching turns a throwing block or a non-Throwable result into null.
        return kotlin.runCatching {
            val mapped = block(error) as Throwable
            if (error.message == mapped.message || mapped.message == error.toString()) mapped else null
        }.getOrNull()
    }

    override fun invoke(value: Any?): Any? {
        return when (type) {
            0 -> {
                block((value as Number).toInt())
                Unit
            }

            else -> mapError(value as Throwable)
        }
    }
}
