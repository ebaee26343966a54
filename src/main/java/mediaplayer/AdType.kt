/*
 * Four network constants whose order fixes their ordinals, 0 to 3.
 */
package mediaplayer

/** The ad networks whose requests AdViewHolder records. */
enum class AdType {
    GDT,
    KS,
    CSJ,
    BAIDU,
}
