package model

import com.dalbenix.nhealthywalk.api.model.BreatheListDataItem

/**
 * A row of the training detail list. Type 0 is one session ([record]); type 1 is the row that
 * stands for all details. [expanded] rows show their [detail] lines.
 */
data class TrainDetailRow(
    val type: Int,
    val record: BreatheListDataItem? = null,
    var expanded: Boolean = false,
    var detail: List<String> = emptyList(),
)
