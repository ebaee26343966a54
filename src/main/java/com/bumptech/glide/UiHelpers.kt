/*
 * Gathers the Koin lookup, string lookup, toasts and timed tip dialogs. Tips go through one
 * private builder that clamps the icon type, shows the dialog, and posts a delayed dismiss
 * followed by the caller's callback.
 */
package com.bumptech.glide

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.common.AppContext
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import org.koin.core.Koin
import org.koin.core.context.GlobalContext

/** The Koin container, strings, toasts and tip dialogs. */
object UiHelpers {
    /**
     * GlobalContext.get throws IllegalStateException when Koin has not been started.
     */
    fun koin(): Koin = GlobalContext.get()

    fun string(resId: Int): String = AppContext.context.getString(resId)

    /** A short toast from a fragment. */
    fun toast(fragment: Fragment, message: String?) {
        // A fragment that is not attached shows nothing.
        val context = fragment.context ?: return
        Toast.makeText(context, message ?: "", Toast.LENGTH_SHORT).show()
    }

    /** A short toast from an activity; the trailing arguments are unused defaults. */
    fun toast(activity: Activity, message: String?, duration: Long = 0L, callback: (() -> Unit)? = null, mask: Int = 0) {
        // The toast is always short, whatever duration is passed.
        Toast.makeText(activity, message ?: "", Toast.LENGTH_SHORT).show()
    }

    /**
     * A tip dialog (QMUI icon type: 2 success, 3 fail, other values plain) shown for [duration]
     * ms, then dismissed, then [onDismiss].
     */
    fun showTip(activity: Activity, message: String?, type: Int, duration: Long = 1500L, onDismiss: (() -> Unit)? = null) {
        showTipDialog(activity, message, type, duration, onDismiss)
    }

    /** [showTip] from a fragment. */
    fun showTip(fragment: Fragment, message: String?, onDismiss: (() -> Unit)? = null, type: Int = 0) {
        val activity = fragment.activity ?: return
        // A fragment's tip always lasts 1.5 seconds, and a detached fragment shows nothing and
        // never calls onDismiss.
        showTipDialog(activity, message, type, 1500L, onDismiss)
    }

    private fun showTipDialog(context: Context, message: String?, type: Int, duration: Long, onDismiss: (() -> Unit)?) {
        // Types outside QMUI's icon range fall back to no icon.
        val iconType = if (type in QMUITipDialog.Builder.ICON_TYPE_NOTHING..QMUITipDialog.Builder.ICON_TYPE_INFO) type
        else QMUITipDialog.Builder.ICON_TYPE_NOTHING
        val dialog = QMUITipDialog.Builder(context).setIconType(iconType).setTipWord(message ?: "").create()
        dialog.show()
        // The dismiss is posted on the dialog's decor view; without a window, nothing is posted
        // and onDismiss never runs.
        dialog.window?.decorView?.postDelayed({
            // The check skips a dialog the user already closed, and onDismiss still runs after the
            // delay.
            if (dialog.isShowing) dialog.dismiss()
            onDismiss?.invoke()
        }, duration)
    }
}

/**
 * Shortcut for toasting from a fragment.
 */
fun Fragment.toast(message: String?) = UiHelpers.toast(this, message)

/**
 * Shortcut for toasting from an activity, with the trailing toast arguments left at their
 * defaults.
 */
fun Activity.toast(message: String?) = UiHelpers.toast(this, message)
