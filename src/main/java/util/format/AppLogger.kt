package util.format

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy

object AppLogger {

    const val METHOD_COUNT = 0

    /**
     * Runs once on first use of AppLogger, so logAppender is added only once.
     */
    init {
        // Configure logger
        val loggerConfig = PrettyFormatStrategy.newBuilder()
            .methodCount(METHOD_COUNT)  // No method count in logs
            .methodOffset(5)  // method offset
            .tag("HNCJLogger")  // tag
            .showThreadInfo(true)  // show thread info; logcat is the default strategy
            .build()

        // Configure log appender
        val logAppender = AndroidLogAdapter(loggerConfig)
        Logger.addLogAdapter(logAppender)
    }

    // Log a debug message under the given tag
    fun logDebug(debugTag: String?, debugMessage: String) {
        Logger.t(debugTag).d(debugMessage)
    }
}
