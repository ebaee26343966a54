/*
 * A two-argument callback type whose two shared instances ignore both arguments.
 */
package ads

fun interface StringIntIgnorer: (String, Int) -> Unit {
    override fun invoke(name: String, value: Int)
    companion object {
        val firstIgnorer = StringIntIgnorer { _, _ -> }
        val secondIgnorer = StringIntIgnorer { _, _ -> }
    }
}
