package com.dalbenix.nhealthywalk.ui.home

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.csks.healthysteps.R

/**
 * The BMI screens' navigation inside their host: an action opens its page in the container of
 * [fragment], and [back] returns to the previous page or closes the host.
 */
class BmiNavigator(private val fragment: Fragment) {

    fun navigate(actionId: Int, args: Bundle?) {
        val page = when (actionId) {
            R.id.action_open_BmiResult -> BmiResultFragment()
            else -> return
        }
        page.arguments = args
        fragment.parentFragmentManager.beginTransaction()
            .replace(fragment.id, page)
            .addToBackStack(null)
            .commit()
    }

    fun back() {
        val manager = fragment.parentFragmentManager
        if (manager.backStackEntryCount > 0) {
            manager.popBackStack()
        } else {
            fragment.activity?.finish()
        }
    }
}
