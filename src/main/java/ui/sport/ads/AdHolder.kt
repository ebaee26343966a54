package ui.sport.ads

import ads.AdData

/** An ad row of a list: its ad once loaded, and whether it is loading, loaded or failed. */
class AdHolder(
    var ad: AdData? = null,
    var loaded: Boolean = false,
    var loading: Boolean = false,
    var failed: Boolean = false,
)
