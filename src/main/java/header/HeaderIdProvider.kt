/*
 * One method maps a list position to the id of its header.
 */
package header

/** A list whose rows are grouped under headers: rows with the same id share one header. */
interface HeaderIdProvider {
    fun getHeaderId(position: Int): Long
}
