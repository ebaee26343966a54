/*
 * Each companion instance holds a fixed variant, and invoking it returns Unit or builds a fresh
 * adapter, with nothing cached. So every call to ADAPTER_PROVIDER yields a new
 * SportsAllRecordAdapter, while the other three return Unit.
 */
package app.ui.misc

import com.dalbenix.nhealthywalk.ui.sport.adapter.SportsAllRecordAdapter

/**
 * Supplies Unit for variants 0 to 2 and a new SportsAllRecordAdapter otherwise.
 */
internal class AdapterFactory(val variant: Int) : () -> Any {

    override fun invoke(): Any {
        return when (variant) {
            0, 1, 2 -> Unit
            else -> SportsAllRecordAdapter()
        }
    }

    companion object {
        @JvmField val PROVIDER_ZERO = AdapterFactory(0)
        @JvmField val PROVIDER_ONE = AdapterFactory(1)
        @JvmField val PROVIDER_TWO = AdapterFactory(2)
        @JvmField val ADAPTER_PROVIDER = AdapterFactory(3)
    }
}
