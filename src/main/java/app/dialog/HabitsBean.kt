/*
 * The two-argument constructor sets count to 0 and date to an empty string.
 */
package app.dialog

data class HabitsBean(val content: String, val resId: Int, var count: Int, var date: String) {
    constructor(resId: Int, content: String): this(content, resId, 0 ,"")
}
