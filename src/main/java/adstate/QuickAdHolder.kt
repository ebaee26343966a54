package adstate

/** The state of one ad row of a quick adapter: the list ad row. */
typealias QuickAdHolder = ui.sport.ads.AdHolder
