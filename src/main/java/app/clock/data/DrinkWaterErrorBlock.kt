/*
 * Maps a failure to its message; only a null message gets the fixed fallback.
 */
package app.clock.data

/** The message a failed clock call shows; [arity] and [unused] are unused. */
class DrinkWaterErrorBlock(private val arity: Int, unused: Any?) : suspend (Throwable) -> String {
    override suspend fun invoke(error: Throwable): String = error.message ?: "网络异常，请稍后重试"
}
