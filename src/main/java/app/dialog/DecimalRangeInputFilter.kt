/*
 * Keeps typed numbers between zero and limit, with at most two decimals. Each keystroke is
 * appended to the end of the current text and the result is parsed as a Float. Returning null
 * accepts the keystroke, and an empty string drops it. A failed parse is dropped too.
 */
package app.dialog

import android.text.InputFilter
import android.text.Spanned

/**
 * 自定义输入过滤器
 * 如果输入的是小数，则最多保留两位小数
 *
 * @param limit 限制的值 若该值为负数 则表示值小于0 反之大于0
 * */
class DecimalRangeInputFilter(private val limit: Float) : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // A lone "-" when limit is positive, or text like "1-", fails toFloat and lands in the
        // catch, so the keystroke is rejected.
        return try {
            // 如果输入.则放入0.
            if (source == "." && dest.toString().isEmpty()) {
                "0."
            } else if (source == "-" && dest.toString().isEmpty() && limit < 0) {
                // 负数限制时先输入的负号保留，数字随后再校验
                null
            } else if (dest.toString().contains(".")) {
                val index = dest.toString().indexOf(".")
                // 负责小数点的位数
                val decimalPart = dest.toString().substring(index)
                // decimalPart includes the dot, so length 3 means two decimals are already typed.
                if (decimalPart.length == 3) { //小数点后有两位及以上则废弃
                    return ""
                }
                val newValue = dest.toString() + source
                val newNumber = newValue.toFloat()
                // With limit 100, "99." plus "5" gives 99.5 and is kept. With limit -10, "-1" plus
                // "5" gives -15 and is dropped.
                if (if (limit > 0) 0f <= newNumber && newNumber <= limit else limit <= newNumber && newNumber <= 0f) {
                    null
                } else {
                    ""
                }
            } else {
                val newValue = dest.toString() + source
                val newNumber = newValue.toFloat()
                if (if (limit > 0) 0f <= newNumber && newNumber <= limit else limit <= newNumber && newNumber <= 0f) {
                    null
                } else {
                    ""
                }
            }
        } catch (e: Exception) {
            ""
        }
    }
}
