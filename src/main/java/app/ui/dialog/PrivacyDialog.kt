/*
 * Builds the first-run consent dialog. It inflates the privacy layout and turns the agreement and
 * policy names inside the content text into links that open SimpleBrowserActivity. It also wires
 * the agree and refuse buttons. The link targets are read from Koin properties only when a link is
 * tapped, not when the dialog is built. VipDialogClickAction, also here, routes the VIP dialog's
 * two buttons to VipDialogHandler.
 */
package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.bumptech.glide.UiHelpers
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.ui.SimpleBrowserActivity

/** A dialog in one of the app's dialog styles. */
open class StyledDialog(context: Context, themeResId: Int) : Dialog(context, themeResId)

/**
 * The consent dialog of the first run: the agreement and the privacy policy as links, [onAgree]
 * for "同意", [onRefuse] for "不同意". Both close it.
 */
class PrivacyDialog(
    private val activity: Activity,
    cancelable: Boolean,
    private val onAgree: () -> Unit,
    private val onRefuse: () -> Unit,
) {
    /**
     * Created with the object, so init can set its content and the button listeners can dismiss
     * it.
     */
    val dialog: Dialog = StyledDialog(activity, R.style.PrivacyDialog_Default)

    init {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy, null, false)
        val content = view.findViewById<TextView>(R.id.tv_content)
        val service = activity.getString(R.string.a_privacy_service)
        val policy = activity.getString(R.string.a_privacy_policy)
        // The app name is formatted into the content string first; the links are then found by
        // searching this formatted text.
        val text = SpannableStringBuilder(activity.getString(R.string.a_privacy_content, activity.getString(R.string.a_app_name)))
        // Only the first occurrence of each label is linked; a label missing from the text is left
        // as plain text.
        link(text, service, "serviceUrl", "用户协议")
        link(text, policy, "policyUrl", "隐私政策")
        content.text = text
        // Without LinkMovementMethod the ClickableSpans would draw but never receive taps.
        content.movementMethod = LinkMovementMethod.getInstance()
        // Keeps the tapped link from getting a highlight background.
        content.highlightColor = Color.TRANSPARENT
        view.findViewById<View>(R.id.tv_agree).setOnClickListener {
            // The dialog closes before the callback runs, so it is closed even if the callback
            // throws.
            dialog.dismiss()
            onAgree()
        }
        view.findViewById<View>(R.id.tv_refuse).setOnClickListener {
            dialog.dismiss()
            onRefuse()
        }
        dialog.setContentView(view)
        // One flag governs both the back key and taps outside; with false the user must choose a
        // button.
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(cancelable)
    }

    private fun link(text: SpannableStringBuilder, label: String, urlProperty: String, title: String) {
        // The span covers start until start + label.length, end exclusive; for example, a label at
        // 10 of length 4 spans 10 to 14.
        val start = text.indexOf(label)
        if (start < 0) return
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Read on each tap with an empty default, so a property set later is picked up
                // without rebuilding the dialog.
                val url = UiHelpers.koin().getProperty(urlProperty, "")
                activity.startActivity(Intent(activity, SimpleBrowserActivity::class.java).putExtra("url", url).putExtra("title", title))
            }
        }, start, start + label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/** The VIP dialog's buttons: 0 cancel, 1 confirm; each closes the dialog first. */
class VipDialogClickAction(private val handler: app.ui.actions.VipDialogHandler, private val dialog: Dialog, private val kind: Int) : (View) -> Unit {
    /**
     * Any kind other than 1 cancels, not only 0.
     */
    override fun invoke(view: View) {
        dialog.dismiss()
        if (kind == 1) handler.confirm() else handler.cancel()
    }
}
