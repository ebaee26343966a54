/*
 * Marks the arguments for edit mode, putting true under isEdit and the entity under data; mode is
 * never read.
 */
package app.itinerary.ui

import android.os.Bundle
import com.dalbenix.nhealthywalk.entity.ItineraryDataEntity

/**
 * 编辑行程数据携带器
 *
 * @param entity 要编辑的行程实体
 * @param mode 两种取值行为相同
 */
class EditItineraryBundleInitializer(
	private val entity: ItineraryDataEntity,
	private val mode: Int
) : Function1<Bundle, Unit> {
	
	override operator fun invoke(bundle: Bundle) {
		bundle.run {
			putBoolean("isEdit", true)
			putParcelable("data", entity)
		}
	}
}
