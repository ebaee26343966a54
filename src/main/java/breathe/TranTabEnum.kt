/*
 * Lists the breathing categories, each with its server id and its display title. A lookup by
 * server id is offered as well.
 */
package breathe

/**
 * The breathing categories. [type] is the category's id on the server. The declaration order is
 * the one TrainSetActivity picks its backgrounds by.
 */
enum class TranTabEnum(val type: Int, val title: String) {
    /**
     * Entries are declared from type 8 down to type 1, so ordinal and type run in opposite
     * directions.
     */
    QUITSMOKING(8, "戒烟"),
    REDUCEAPPETITE(7, "减食欲"),
    DECOMPRESSION(6, "减压"),
    HARMONIOUS(5, "和谐"),
    ENERGY(4, "能量"),
    CALM(3, "平静"),
    RELAX(2, "放松"),
    CLEARMIND(1, "清空心目");

    /**
     * The lookup scans every value, so ofType(9) or ofType(0) returns null.
     */
    companion object {
        /** The category with the given server type, or null. */
        fun ofType(type: Int): TranTabEnum? = values().firstOrNull { it.type == type }
    }
}

/** The category enum as the breathe home and record helpers name it. */
typealias BreatheCategory = TranTabEnum
