package model

/** A category row of the breathe record page: fixed index, icon, name and time text. */
data class BreatheTrainRecordItem(val idx: Int, val icon: Int, val name: String, val time: String)

/** A phase row of the breathe record page: fixed index, icon, seconds and phase name. */
data class BreatheTrainRecordDetailItem(val idx: Int, val icon: Int, val secs: Int, val name: String)
