package com.dalbenix.nhealthywalk.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding

/**
 * Base of the app's dialogs: a window placed by [getGravity], [getDialogWidth] wide (or the whole
 * screen when [isFullScreen]), animated by [getEnterAnimStyle]; the hooks run once the view exists.
 */
abstract class BaseDialogFragment<VB : ViewBinding> : DialogFragment() {

    var _binding: VB? = null

    val binding: VB get() = _binding!!

    val viewBinding: VB get() = _binding!!

    fun requireBinding(): VB = binding

    abstract fun inflateBinding(inflater: LayoutInflater): ViewBinding

    open fun initView() {}

    open fun initListeners() {}

    open fun initData() {}

    open fun getGravity(): Int = Gravity.CENTER

    /** Width in px; 0 keeps the content's own width. */
    open fun getDialogWidth(): Int = 0

    open fun isFullScreen(): Boolean = false

    /** A style with windowEnterAnimation/windowExitAnimation; 0 for none. */
    open fun getEnterAnimStyle(): Int = 0

    open fun getExitAnimStyle(): Int = 0

    /** Shows the dialog, tagged with its class name, after [bundleInit] fills its arguments. */
    fun showDialog(manager: FragmentManager, bundleInit: ((Bundle) -> Unit)?) {
        if (bundleInit != null) {
            arguments = (arguments ?: Bundle()).apply(bundleInit)
        }
        show(manager, javaClass.simpleName)
    }

    fun show(manager: FragmentManager, bundleInit: (Bundle) -> Unit) = showDialog(manager, bundleInit)

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = inflateBinding(inflater) as VB
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListeners()
        initData()
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val width = when {
            isFullScreen() -> WindowManager.LayoutParams.MATCH_PARENT
            getDialogWidth() > 0 -> getDialogWidth()
            getGravity() == Gravity.BOTTOM -> WindowManager.LayoutParams.MATCH_PARENT
            else -> WindowManager.LayoutParams.WRAP_CONTENT
        }
        val height = if (isFullScreen()) WindowManager.LayoutParams.MATCH_PARENT else WindowManager.LayoutParams.WRAP_CONTENT
        window.setLayout(width, height)
        window.setGravity(getGravity())
        if (getEnterAnimStyle() != 0) {
            window.setWindowAnimations(getEnterAnimStyle())
        }
    }

    override fun dismiss() {
        if (getExitAnimStyle() != 0) {
            dialog?.window?.setWindowAnimations(getExitAnimStyle())
        }
        super.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
