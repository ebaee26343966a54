/*
 * Holds a splash result's string id and integer cpm.
 */
package welvevan

data class ShowSplashSuccess(
    val id: String,
    val cpm: Int
)
