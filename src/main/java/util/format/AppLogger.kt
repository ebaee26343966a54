package util.format

import l8.c
import l8.e
import support.AdStateHolder

object AppLogger {

    const val DEFAULT_LOG_LEVEL = 0

    /**
     * Runs once on first use of AppLogger, so logAppender is added only once.
     */
    init {
        // Configure logger
        val loggerConfig = e().apply {
            this.a = DEFAULT_LOG_LEVEL  // No method count in logs
            this.b = 5  // method offset
            this.e = "HNCJLogger"  // tag
            this.c = true  // show thread info
            this.d = this.d ?: AdStateHolder(7)  // default when none is set
        }

        // Configure log appender
        val logAppender = LogAppender(e(loggerConfig))
        c.a.b.add(logAppender)
    }

    // Log a debug message under the given tag
    fun logDebug(debugTag: String?, debugMessage: String) {
        val loggerHub = c.a
        loggerHub.a.set(debugTag)
        loggerHub.b(3, null, debugMessage)  // 3 = debug priority
    }
}
