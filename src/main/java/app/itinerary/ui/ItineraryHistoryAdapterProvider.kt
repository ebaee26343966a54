/*
 * Supplies the adapter for the history list. Clicks on a row's iv_more view go to an
 * ItineraryMoreClickHandler in mode 0 bound to this history fragment, while whole-row clicks go to
 * an action that does nothing.
 */
package app.itinerary.ui

import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.entity.ItineraryDataEntity
import com.dalbenix.nhealthywalk.ui.itinerary.ItineraryHistoryAdapter
import com.dalbenix.nhealthywalk.ui.itinerary.ItineraryHistoryFragment
import com.dalbenix.nhealthywalk.ui.sport.adapter.BaseListAdAdapter

class ItineraryHistoryAdapterProvider(
	private val fragment: ItineraryHistoryFragment
) : Function0<BaseListAdAdapter<ItineraryDataEntity>> {
	
	override operator fun invoke(): BaseListAdAdapter<ItineraryDataEntity> {
		return ItineraryHistoryAdapter(fragment.requireActivity()).apply {
			childViewIds = intArrayOf(R.id.iv_more).asList()
			itemClickListener = ItineraryEntityAction.createAction
			itemViewListener = ItineraryMoreClickHandler(fragment, 0)
		}
	}
}
