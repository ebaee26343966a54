// Stand-in for AndroidPicker's DateEntity (com.github.gzuliyujiang.wheelpicker.entity.DateEntity):
// a calendar date, month and day counted from 1.
package com.github.gzuliyujiang.wheelpicker.entity

import java.io.Serializable
import java.util.Calendar

class DateEntity : Serializable {
    var year = 0
    var month = 0
    var day = 0

    fun toTimeInMillis(): Long = Calendar.getInstance().apply {
        clear()
        set(year, month - 1, day)
    }.timeInMillis

    internal fun key() = year * 10000 + month * 100 + day

    override fun equals(other: Any?) = other is DateEntity && other.key() == key()

    override fun hashCode() = key()

    override fun toString() = "%04d-%02d-%02d".format(year, month, day)

    companion object {
        @JvmStatic
        fun target(year: Int, month: Int, day: Int) = DateEntity().also {
            it.year = year
            it.month = month
            it.day = day
        }

        @JvmStatic
        fun today(): DateEntity {
            val c = Calendar.getInstance()
            return target(c[Calendar.YEAR], c[Calendar.MONTH] + 1, c[Calendar.DAY_OF_MONTH])
        }
    }
}
