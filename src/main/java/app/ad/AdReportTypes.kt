/*
 * Maps ad slots and ad events to the codes the server expects in reports.
 */
package app.ad

/** The ad slot a report is about, as the server knows it. */
enum class AdPosition(val value: String) {
    /**
     * Slot codes are strings, while event codes are integers.
     */
    Splash("1"),
    Interstitial("2"),
    RewardVideo("3"),
    Feed("4"),
    Banner("5"),
}

/** What happened to an ad, as the server knows it; 3 is the total-eCPM report's own type. */
enum class AdEventType(val value: Int) {
    Loaded(1),
    Showed(2),
    Clicked(4),
    Closed(5),
    Error(6),
}
