package adstate

/** The state of one ad row of a quick adapter. */
typealias QuickAdHolder = ui.sport.ads.AdBean
