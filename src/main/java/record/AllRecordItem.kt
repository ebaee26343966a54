package record

/** Totals of one sport (or "全部") for the sports record list: time, distance and calories as text. */
data class AllRecordItem(
    val name: String,
    val allTime: String,
    val allDistance: String,
    val allCal: String,
)
