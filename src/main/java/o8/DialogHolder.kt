/*
 * An open base class holding one nullable Dialog, which is null until it is set.
 */
package o8

import android.app.Dialog

/** Keeps the dialog that is showing, so it can be closed from outside; cleared when it closes. */
open class DialogHolder {
    var dialog: Dialog? = null
}
