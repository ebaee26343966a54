/*
 * Base for log outputs. The public helpers pick a priority and pass everything to log, which takes
 * the one-shot per-thread tag, applies the isLoggable filter and builds the text from the format
 * arguments and any throwable's stack trace. It then hands the text to the subclass's write.
 * Subclasses may override formatMessage, isLoggable or write.
 */
package app.dialog2

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter

abstract class LogTree {
    /**
     * Each thread has its own tag, and log reads and clears it, so a tag set once applies only to
     * the next log call on that thread.
     */
    val tag = ThreadLocal<String?>()

    open fun info(
        message: String?,
        vararg args: Any?
    ) {
        // info is logged at Log.DEBUG priority.
        log(Log.DEBUG, null, message, *args)
    }

    open fun errorWithException(
        e: Exception?,
        message: String?,
        vararg args: Any?
    ) {
        log(Log.ERROR, e, message, *args)
    }

    open fun error(
        message: String?,
        vararg args: Any?
    ) {
        log(Log.ERROR, null, message, *args)
    }

    open fun errorThrowable(t: Throwable?) {
        log(Log.ERROR, t, null)
    }

    open fun formatMessage(
        message: String,
        args: Array<out Any?>
    ): String {
        // String.format uses the default locale, and too few arguments for the placeholders throws
        // an IllegalFormatException out of log.
        return String.format(message, *args)
    }

    open fun popTag(): String? {
        val tag = this.tag.get()
        // Removing the tag makes it one-shot, and an unset slot is left alone.
        if (tag != null) {
            this.tag.remove()
        }
        return tag
    }

    open fun isLoggable(tag: String?): Boolean {
        return true
    }

    fun log(
        priority: Int,
        t: Throwable?,
        message: String?,
        vararg args: Any?
    ) {
        // The tag is popped before the filter, so a call that isLoggable rejects still clears it.
        val tag = popTag()
        if (!isLoggable(tag)) return

        val messageString: String
        // An empty or null message with a throwable yields the stack trace alone, and with no
        // throwable nothing is written.
        if (message == null || message.isEmpty()) {
            if (t == null) {
                return // Swallow message if it's null and there's no throwable.
            }
            val stringWriter = StringWriter(256)
            val printWriter = PrintWriter(stringWriter, false)
            t.printStackTrace(printWriter)
            printWriter.flush()
            messageString = stringWriter.toString()
        } else {
            var newMessage: String = message
            // Formatting runs only when arguments are given, so a message containing % with no
            // arguments is passed through unchanged.
            if (args.isNotEmpty()) {
                newMessage = formatMessage(message, args)
            }
            if (t != null) {
                val stringWriter = StringWriter(256)
                val printWriter = PrintWriter(stringWriter, false)
                t.printStackTrace(printWriter)
                printWriter.flush()
                // For example, "load failed" with an exception becomes "load failed", a newline,
                // then the stack trace.
                newMessage += "\n" + stringWriter.toString()
            }
            messageString = newMessage
        }

        write(priority, tag, messageString)
    }

    abstract fun write(
        priority: Int,
        tag: String?,
        message: String
    )
}
