/*
 * Takes a list entry and its position and does nothing; the two shared instances differ only in
 * mode, which invoke ignores.
 */
package app.itinerary.ui

import com.dalbenix.nhealthywalk.entity.ItineraryDataEntity

/**
 * 行程列表项回调，不做任何处理
 */
class ItineraryEntityAction(
	private val mode: Int
) : Function2<ItineraryDataEntity, Int, Unit> {
	
	override operator fun invoke(entity: ItineraryDataEntity, position: Int) {
	}
	
	companion object {
		val createAction = ItineraryEntityAction(0)
		val updateAction = ItineraryEntityAction(1)
	}
}
