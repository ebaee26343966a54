/*
 * Supplies the MMKV store with ID "LocalDataX" through one shared provider whose constructor is
 * private.
 */
package localdata

import com.tencent.mmkv.MMKV

/**
 * kv储存工具提供者
 */
class LocalDataMmkvProvider private constructor() : Function0<MMKV> {
    override fun invoke(): MMKV = MMKV.mmkvWithID("LocalDataX")

    companion object {
        val instance = LocalDataMmkvProvider()
    }
}
