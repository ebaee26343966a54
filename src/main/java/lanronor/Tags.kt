/*
 * Wraps a metadata map so that equality, hashing and text form all come from the map, and EMPTY
 * shares one instance with no entries.
 */
package lanronor

/**
 * Arbitrary metadata stored as a map.
 */
class Tags(val tags: Map<*, *>) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is Tags && tags == other.tags
    }

    override fun hashCode(): Int = tags.hashCode()

    override fun toString(): String {
        return "Tags(tags=$tags)"
    }

    companion object {

        @JvmField
        val EMPTY = Tags(emptyMap<Any, Any>())
    }
}
