/*
 * Its index decides what invoke returns. The companion keeps one instance that opens the default
 * MMKV and one that yields Unit.
 */
package app.dialog

import com.tencent.mmkv.MMKV

class MmkvSupplier(private val index: Int) : () -> Any {
    /**
     * Indexes 0 to 2 yield Unit; any other, such as 3, returns MMKV.defaultMMKV().
     */
    override fun invoke(): Any = when(index) {
        UNIT_SUPPLIER, 1, 2 -> {}
        else ->MMKV.defaultMMKV()!!
    }
    companion object {
        private const val MMKV_SUPPLIER = 3
        /**
         * MmkvStore's lazy instance is built from this one.
         */
        val mmkvSupplier = MmkvSupplier(MMKV_SUPPLIER)

        private const val UNIT_SUPPLIER = 0
        val unitSupplier : () -> Any = MmkvSupplier(UNIT_SUPPLIER)
    }


}
