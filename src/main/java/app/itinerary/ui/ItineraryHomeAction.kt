/*
 * Gives the itinerary home fragment one callable that, depending on a mode fixed at construction,
 * either opens the add-itinerary screen or builds the list adapter.
 */
package app.itinerary.ui

import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.ui.itinerary.AddOrEditItineraryFragment
import com.dalbenix.nhealthywalk.ui.itinerary.ItineraryHomeAdapter
import com.dalbenix.nhealthywalk.ui.itinerary.ItineraryHomeFragment
import navigation.StubActivityLauncher

/**
 * 行程首页使用的函数类型
 *
 * @param fragment 绑定的[ItineraryHomeFragment]
 * @param mode 0、1 打开新增行程页面，其余创建列表适配器
 */
class ItineraryHomeAction(
	private val fragment: ItineraryHomeFragment,
	private val mode: Int
) : Function0<Any> {
	
	/**
	 * No bundle is passed, unlike EditItineraryBundleInitializer, which sets "isEdit".
	 */
	private fun navigateToAddItinerary() {
		// The target page is named by its class name and hosted through the stub activity
		// launcher.
		StubActivityLauncher.navigate(
			fragment.requireContext(),
			AddOrEditItineraryFragment::class.java.name,
			null
		)
	}
	
	/**
	 * Modes 0 and 1 navigate and return Unit, and any other mode returns an adapter, so callers
	 * must cast the result according to the mode they passed.
	 */
	override operator fun invoke(): Any = when (mode) {
		0, 1 -> navigateToAddItinerary()
		else -> ItineraryHomeAdapter(
			fragment.requireActivity()
		).apply {
			// A new adapter is built on every call, with the more icon as its only child view id.
			childViewIds = intArrayOf(R.id.iv_more).asList()
			itemClickListener = ItineraryEntityAction.updateAction
			itemViewListener = ItineraryMoreClickHandler(fragment, 1)
		}
	}
}
