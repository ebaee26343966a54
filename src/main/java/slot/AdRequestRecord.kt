/*
 * Only codeId takes part in equals, hashCode and copy's parameters, while the mutable fields set
 * after creation are left out.
 */
package slot

/** One ad request as recorded: its code id, and the network and battery state it was made with. */
data class AdRequestRecord(val codeId: String) {
    var platform: Int = -1
    var batteryLevel: Int = 0
    var batteryStatus: Int = 0
    var time: Long = 0L
}
