/*
 * Holds the data of the stick progress bar: the phase each stick stands for, its length, and a
 * mutable line whose ends are reused while drawing.
 */
package progressbar

/**
 * The four phases of a breathing cycle as StickProgressBar draws them: Up (inhale, rising), Top
 * (breath held at the top), Down (exhale, falling) and Bottom (breath held at the bottom).
 */
enum class ProgressItemType { Up, Top, Down, Bottom }

/** One stick of the bar: its phase and its length in seconds. */
data class ProgressItem(val type: ProgressItemType, val progress: Float)

/** The ends of the stick line being drawn, shared between computing and drawing. */
class LineInfo {
    /**
     * The fields are mutable so that one instance can be refilled for each stick.
     */
    var fromX = 0f
    var fromY = 0f
    var toX = 0f
    var toY = 0f
}

/** Marks the object that follows a StickProgressBar's progress. */
interface OnProgressChangedListener
