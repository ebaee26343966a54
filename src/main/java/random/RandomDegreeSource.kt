/*
 * Draws random values from the calling thread's ThreadLocalRandom, and nextDegrees returns
 * integers 1 through 358.
 */
package random

import randomsource.BaseRandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * 基于 ThreadLocalRandom 的角度随机数发生器，取值范围 [1, 359)
 */
class RandomDegreeSource : BaseRandomSource() {

    override fun getRandom(): Random = ThreadLocalRandom.current()

    override fun nextDegrees(): Int {
        return ThreadLocalRandom.current().nextInt(1, 359)
    }
}
