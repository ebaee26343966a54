/*
 * A singleton, so every default use shares one instance.
 */
package feed

/**
 * Default no-op for onCpmCallback that ignores both arguments.
 */
internal object NoOpCpmCallback : (String, Int) -> Unit {
    override fun invoke(name: String, value: Int) = Unit
}
