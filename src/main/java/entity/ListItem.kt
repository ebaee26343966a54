/*
 * Implementers choose their own kind numbers; the interface fixes none.
 */
package entity

/** A row of a list with several row kinds; [getItemType] tells the kind. */
interface ListItem {
    fun getItemType(): Int
}
