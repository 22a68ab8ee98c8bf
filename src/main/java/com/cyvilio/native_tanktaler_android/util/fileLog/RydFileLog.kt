/*
 * Singleton implementing RydPersistedLog: debug, info and error calls become timestamped messages
 * handed to a RydFileLogsIO, whose message flow is exposed as LiveData and can be rendered as
 * text. initialize must be called first; until io reports started, writes and clears are silently
 * dropped.
 */
package com.cyvilio.native_tanktaler_android.util.fileLog

import android.content.Context

import androidx.lifecycle.asLiveData

import com.cyvilio.ryd.utils.RydPersistedLog

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import okhttp3.internal.toImmutableList

object RydFileLog: RydPersistedLog
{
    // Timestamps are formatted in UTC with a fixed US locale, so the output does not depend on
    // device settings.
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).apply {

        // assign timezone
        timeZone = TimeZone.getTimeZone("UTC")
    }

    fun initialize(context: Context)
    {
        // Skips setup once io reports started, so repeated calls do not create another scope.
        if(!io.started)
        {
            val job = SupervisorJob()
            io.lateInit(context, CoroutineScope(job + Dispatchers.IO))
        }
    }

    private val io = RydFileLogsIO()

    val logMessagesLiveData = io.messageFlow.asLiveData()

    fun write(message: RydFileLogMessage)
    {
        if(io.started)
        {
            io.persist(message)
        }
    }

    fun readLogMessagesAsString(): String
    {
        // Takes a snapshot of the current list and puts one message on each line, e.g. timestamp 0
        // at level E gives "1970-01-01 00:00:00.000 [E] text".
        return io.messageFlow.value.toImmutableList().joinToString(separator = "\n"){ msg ->
            "${dateFormat.format(Date(msg.timestamp))} [${msg.logLevel}] ${msg.message}"
        }
    }

    fun clearLogs()
    {
        if(io.started)
        {
            io.clear()
        }
    }


    override fun logDebug(message: String)
    {
        write(
            RydFileLogMessage(System.currentTimeMillis(), RydFileLogMessageLevel.M, message)
        )
    }

    override fun logInfo(message: String)
    {
        write(
            RydFileLogMessage(System.currentTimeMillis(), RydFileLogMessageLevel.W, message)
        )
    }

    override fun logError(message: String)
    {
        write(
            RydFileLogMessage(System.currentTimeMillis(), RydFileLogMessageLevel.E, message)
        )
    }
}
