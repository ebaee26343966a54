/*
 * Opens the more-options popup for an itinerary list item, and mode selects which fragment type
 * the handler is bound to. Mode 0 casts to ItineraryHistoryFragment and builds an ActionDispatcher
 * with 8; any other mode casts to ItineraryHomeFragment with 9, so a mismatched fragment throws
 * ClassCastException. Only clicks on the iv_more view are handled, and all others are ignored.
 */
package app.itinerary.ui

import android.view.Gravity
import android.view.View
import app.dispatch2.ActionDispatcher
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.entity.ItineraryDataEntity
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import com.dalbenix.nhealthywalk.ui.itinerary.ItineraryHistoryFragment
import com.dalbenix.nhealthywalk.ui.itinerary.ItineraryHomeFragment
import popup.ItineraryMorePopup

/**
 * 行程列表更多按钮点击事件处理器
 *
 * @param fragment 绑定的Fragment实例
 * @param mode 0 对应[ItineraryHistoryFragment]，其余对应[ItineraryHomeFragment]
 */
class ItineraryMoreClickHandler(
	private val fragment: BaseLazyFragment<*>,
	private val mode: Int
) : Function3<View, ItineraryDataEntity, Int, Unit> {
	
	override operator fun invoke(v: View, entity: ItineraryDataEntity, position: Int) {
		when (mode) {
			0 -> {
				if (v.id == R.id.iv_more) {
					val historyFragment = fragment as ItineraryHistoryFragment
					val popup = ItineraryMorePopup(v, ActionDispatcher(8, historyFragment, entity))
					if (!popup.isShowing) {
						// With NO_GRAVITY, the popup's location x and y act as absolute window
						// coordinates.
						popup.showAtLocation(popup.anchor, Gravity.NO_GRAVITY, popup.location.x, popup.location.y)
					}
				}
			}
			
			else -> {
				if (v.id == R.id.iv_more) {
					val homeFragment = fragment as ItineraryHomeFragment
					val popup = ItineraryMorePopup(v, ActionDispatcher(9, homeFragment, entity))
					if (!popup.isShowing) {
						popup.showAtLocation(popup.anchor, Gravity.NO_GRAVITY, popup.location.x, popup.location.y)
					}
				}
			}
		}
	}
}
