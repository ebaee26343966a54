/*
 * Holds three no-op lambdas as single shared instances, so a dialog always has a callback it can
 * call.
 */
package q6

/** The result handlers dialogs start with, until their host sets its own: each ignores the result. */
object DialogCallbacks {
    val DEFAULT_ADD_PLAN_TYPE: (Any?) -> Unit = {}
    val DEFAULT_DELETE_CONFIRM: (Any?) -> Unit = {}
    val DEFAULT_LEVEL_CHANGE: (Any?) -> Unit = {}
}
