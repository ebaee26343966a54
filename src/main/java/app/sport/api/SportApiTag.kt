package app.sport.api

/** Which sport request a result belongs to. */
enum class SportApiTag { FETCH_LOG, MODEL_REFRESH, SUBMIT_LOG, VIEW_SUBMIT }
