/*
 * Shared singleton factory; each call builds a fresh HappyDrinkAdapter with the item_happy_drink
 * layout and null initial data.
 */
package water

import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.ui.water.HappyDrinkAdapter

class HappyDrinkAdapterFactory private constructor() : Function0<HappyDrinkAdapter> {
    override fun invoke() = HappyDrinkAdapter(R.layout.item_happy_drink, null)

    companion object {
        val instance = HappyDrinkAdapterFactory()
    }
}
