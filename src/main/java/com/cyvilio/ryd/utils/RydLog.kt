/*
 * Writes formatted lines to the Android log under the tag "Ryd", one line per call. Each line is
 * an optional "<thread name>" prefix (added for threads other than the main one), a bracketed
 * source and the message parts. Overloads without a source take the calling class name from the
 * stack trace, and the throwable overloads append the full cause chain. In production, every token
 * registered through setAuthToken is replaced by "<BLEEP>" before the line is built. Each thread
 * reuses its own StringBuilder, looked up under a lock.
 */
package com.cyvilio.ryd.utils

import android.os.Looper
import android.util.Log
import android.util.SparseArray
import com.cyvilio.ryd.BackendEnvironment

object RydLog {
    private val mainThreadId = lazy { Looper.getMainLooper().thread.id }
    /**
     * Keyed by thread id truncated to Int. An entry is created on a thread's first write and kept
     * afterwards. Only the lookup needs the lock, since each builder is then used only by its own
     * thread.
     */
    private val threadBuilders = SparseArray<StringBuilder>(15)
    /**
     * Read and written only under synchronized(bleepList); the same token may be added more than
     * once.
     */
    private val bleepList: MutableList<String> = ArrayList<String>(5)

    // Public function-group ("logInfo")

    @JvmStatic
    fun logInfo(src: Any?, message: String?) {
        write(Log.INFO, src, message)
    }

    @JvmStatic
    fun logInfo(message: String?) {
        logInfo(callerClassName(), message)
    }

    // Public function-group ("logVerbose")

    @JvmStatic
    fun logVerbose(src: Any?, message: String?) {
        write(Log.VERBOSE, src, message)
    }

    @JvmStatic
    fun logVerbose(message: String?) {
        logVerbose(callerClassName(), message)
    }

    // Public function-group ("logDebug", "logWarning", "logError")

    @JvmStatic
    fun logDebug(message: String?) {
        logDebug(callerClassName(), message)
    }

    @JvmStatic
    fun logWarning(src: Any?, message: String?) {
        write(Log.WARN, src, message)
    }

    @JvmStatic
    fun logWarning(message: String?) {
        logWarning(callerClassName(), message)
    }

    @JvmStatic
    fun logWarning(src: Any?, message: String?, throwable: Throwable?) {
        // The trace is passed as a second message part that starts with a newline, so it prints
        // below the message.
        write(Log.WARN, src, message, throwable?.let { "\n" + stackTraceToString(it) })
    }

    @JvmStatic
    fun logError(src: Any?, message: String?) {
        write(Log.ERROR, src, message)
    }

    @JvmStatic
    fun logError(message: String?) {
        logError(callerClassName(), message)
    }

    @JvmStatic
    fun logError(src: Any?, message: String?, throwable: Throwable?) {
        write(Log.ERROR, src, message, throwable?.let { "\n" + stackTraceToString(it) })
    }

    /** The token is bleeped from every later production log line. */
    @JvmStatic
    fun setAuthToken(token: String?) {
        if (!token.isNullOrEmpty()) {
            synchronized(bleepList) { bleepList.add(token) }
        }
    }

    // Public function-group ("log")

    @JvmStatic
    fun log(src: Any?, vararg messages: String?) {
        write(Log.INFO, src, *messages)
    }

    private fun write(priority: Int, src: Any?, vararg messages: String?) {
        // Null parts print as "<???>" and a null source as "<Missing source>", so a line is always
        // written.
        var message = messages.mapTo(ArrayList<String>(messages.size)) { message ->
            message ?: "<???>"
        }
        var bleepSource: Any = src ?: "<Missing source>"

        if (BackendEnvironment.isProduction) {
            synchronized(bleepList) {
                // Every token is replaced in each part in turn; for example, the token "abc" turns
                // "Bearer abc" into "Bearer <BLEEP>".
                message = message.fold(ArrayList<String>(messages.size)) { list, msg ->
                    var string: String = msg
                    for (bleep in bleepList) {
                        string = string.replace(bleep, "<BLEEP>")
                    }
                    list.add(string)

                    list
                }
            }
        }
        val stringBuilder = synchronized(threadBuilders) {
            var builder = threadBuilders[Thread.currentThread().id.toInt()]
            if (builder == null) {
                builder = StringBuilder()
                threadBuilders.put(Thread.currentThread().id.toInt(), builder)
            }
            builder
        }
        // Cleared because the builder still holds this thread's previous line.
        stringBuilder.setLength(0)
        if (Thread.currentThread().id != mainThreadId.value) {
            stringBuilder.append("<")
                .append(Thread.currentThread().name)
                .append(">")
        }
        stringBuilder.append('[')
        // String sources are printed as given and other sources by their simple class name, so src
        // = this inside class Foo gives "[Foo] ".
        if (bleepSource is String) {
            stringBuilder.append(bleepSource)
        } else {
            stringBuilder.append(bleepSource.javaClass.simpleName)
        }
        stringBuilder.append("] ")
        // Parts are joined with no separator, so log(src, "a", "b") prints "ab".
        for (m: String in message) {
            stringBuilder.append(m)
        }
        Log.println(priority, "Ryd", stringBuilder.toString())
    }

    // Util function-group ("stack")

    @JvmStatic
    fun stackTraceToString(e: Throwable): String {
        var e = e
        // Frames are joined with a newline and a three-space indent. Each non-null cause is
        // appended recursively below a "-- caused by:" line.
        var result = if (!e.stackTrace.isNullOrEmpty()) {
            e.message + ":\n" + e.stackTrace.joinToString("\n   ")
        } else {
            "${e.message}: Empty stack trace"
        }
        val cause = e.cause
        if (cause != null) {
            e = cause
            result += "\n-- caused by:\n" + stackTraceToString(e)
        }
        return result
    }

    // Util function-group ("logMultiple")

    @JvmStatic
    fun logMultiple(src: Any?, vararg messages: String?) {
        log(src, *messages)
    }

    @JvmStatic
    fun logDebug(src: Any?, message: String?) {
        write(Log.DEBUG, src, message)
    }

    // Util function-group ("utils")

    private fun callerClassName(): String {
        // Index 4 names the intended caller only when this runs inside a one-argument overload
        // that user code called directly.
        val trace: Array<StackTraceElement>? = Thread.currentThread().stackTrace
        // Skips the frames of the runtime and of this logger.
        val caller: StackTraceElement? = if (trace != null && 4 < trace.size) trace[4] else null
        if (caller == null) {
            return "<no stack>"
        }
        val fullClassName: String? = caller.className
        if (fullClassName == null) {
            return "<null>"
        }
        // Only the text up to and including the first dot is dropped, so "com.cyvilio.ryd.Foo"
        // becomes "cyvilio.ryd.Foo". Names without a dot are kept whole.
        val chopIdx = fullClassName.indexOf('.')
        return if (chopIdx > 0 && chopIdx < fullClassName.length - 1) {
            fullClassName.substring(chopIdx + 1)
        } else {
            fullClassName
        }
    }

    init {
        HashSet<String>(16)
    }
}
