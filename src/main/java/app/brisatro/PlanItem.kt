/*
 * A list row for a timed plan entry, always reporting itself to the list as item type 2.
 */
package app.brisatro

import entity.ListItem

class PlanItem(val name: String?, val title: String, val hour: Int, val minute: Int, val timeMillis: Long) : ListItem {
    var enabled: Boolean = true
    var status: Int = 0

    override fun getItemType(): Int {
        return 2
    }
}
