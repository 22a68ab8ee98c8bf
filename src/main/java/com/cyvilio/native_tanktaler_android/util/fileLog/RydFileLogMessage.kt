package com.cyvilio.native_tanktaler_android.util.fileLog

data class RydFileLogMessage(
    val timestamp: Long,
    val logLevel: RydFileLogMessageLevel,
    val message: String)
{
    // Single-line form: line breaks in the message are replaced by a marker
    fun toLogLine(): String
    {
        val pureMessage = message.replace("\n", "--->>>")
        // Level 'E', timestamp 1000 and "a\nb" give "E,1000,a--->>>b".
        return "${logLevel},${timestamp},${pureMessage}"
    }
}
