/*
 * Keeps the wheel's sets in code and only the chosen index in MMKV.
 */
package com.dalbenix.nhealthywalk.ui.tool

import com.tencent.mmkv.MMKV
import localdata.LocalDataMmkvProvider

/**
 * The option sets of the decision wheel and the one in use (MMKV "key_turntable_index" in the
 * "LocalDataX" store).
 */
object TurntableStore {
    private const val KEY_INDEX = "key_turntable_index"

    /** (title, options) of each set. */
    val optionSets: List<Pair<String, List<String>>> = listOf(
        "今天做什么运动" to listOf("户外跑", "室内跑", "健走", "徒步", "骑行", "跳绳"),
        "运动多长时间" to listOf("10分钟", "20分钟", "30分钟", "40分钟", "50分钟", "60分钟"),
        "什么时候运动" to listOf("清晨", "上午", "中午", "下午", "傍晚", "晚上"),
    )

    private fun mmkv(): MMKV = LocalDataMmkvProvider.instance()

    /**
     * Clamped on read: a stored 5 with three sets gives 2, and a negative value gives 0.
     */
    fun selectedIndex(): Int = mmkv().decodeInt(KEY_INDEX, 0).coerceIn(0, optionSets.size - 1)

    fun select(index: Int) {
        mmkv().encode(KEY_INDEX, index)
    }
}
