package app.dialog

import android.app.Dialog
import android.content.Context

/** A plain dialog in the theme [themeResId] whose buttons are wired by its host. */
open class ActionDialog(context: Context, themeResId: Int = 0) : Dialog(context, themeResId)
