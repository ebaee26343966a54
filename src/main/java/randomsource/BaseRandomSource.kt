/*
 * Subclasses supply both the Random and the way an angle in degrees is picked.
 */
package randomsource

import java.util.Random

/** A source of random wheel angles. */
abstract class BaseRandomSource {
    abstract fun getRandom(): Random

    /** A random angle in degrees. */
    abstract fun nextDegrees(): Int
}
