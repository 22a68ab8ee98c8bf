/*
 * Keeps a rotating set of log files on disk and mirrors their lines as an in-memory message list,
 * which it publishes through a StateFlow. lateInit must run first: it creates the scope and
 * directory, orders five slot files newest first, parses their lines into messages, emits them,
 * and then runs the consumer loop. clear and persist only queue operations on a channel, so after
 * loading, every file and list change happens one at a time in that consumer. Writes go to the
 * newest slot; once it reaches 64 KiB, the oldest slot is deleted and reused as the newest.
 */
package com.cyvilio.native_tanktaler_android.util.fileLog

import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class RydFileLogsIO {

    private companion object {
        private const val LOG_TAG = "FileLog"
        private const val LOG_FILE_NAME_PREFIX = "ttlog"
        private const val LOG_FILE_PATH_NAME = "tt_logs"
        private const val MULTILINE_MARKER = "--->>>"

        /**
         * Slots are named ttlog0 to ttlog4, and a slot is rotated once it holds 65536 bytes or
         * more.
         */
        private const val fileCount: Int = 5
        private const val fileSize: Long = 64 * 1024L

        // start index for the search of the ',' that ends the timestamp
        private const val timestampEndSearchStart: Int = 4

        /**
         * Opens in append mode with UTF-8 and closes the writer after each line, so the later
         * length() call sees the flushed bytes.
         */
        private fun File.appendLine(s: String) {
            OutputStreamWriter(FileOutputStream(this, true), Charsets.UTF_8).use {
                it.appendLine(s)
            }
        }
    }

    /**
     * Ordered newest first; index 0 is always the slot being written.
     */
    private val fileInfos: MutableList<RydLogFileInfo> = mutableListOf()

    private val messages: MutableList<RydFileLogMessage> = mutableListOf()
    private val mutableMessageFlow: MutableStateFlow<List<RydFileLogMessage>> = MutableStateFlow(messages)

    /**
     * Serialises clear and write requests into the single consumer loop.
     */
    private val operations: Channel<LogOperation> = Channel(capacity = Channel.BUFFERED)

    private lateinit var logFilesDir: File
    private lateinit var scope: CoroutineScope

    /**
     * Becomes true once the directory exists, before the files are read; it stays false if mkdirs
     * fails.
     */
    var started = false
        private set

    val messageFlow: StateFlow<List<RydFileLogMessage>> = mutableMessageFlow

    /**
     * Needs lateInit first, because reading the uninitialised scope throws
     * UninitializedPropertyAccessException.
     */
    fun clear() {
        scope.launch {
            operations.send(LogOperation.LogClear)
        }
    }

    /**
     * Returns at once; the message appears in messageFlow only after the consumer has appended it
     * to disk.
     */
    fun persist(message: RydFileLogMessage) {
        scope.launch {
            operations.send(LogOperation.LogWrite(message = message))
        }
    }

    /**
     * receive suspends while the queue is empty; the loop ends when the context is cancelled.
     */
    private suspend fun consume(context: CoroutineContext) {
        while (context.isActive) {
            when (val operation = operations.receive()) {
                is LogOperation.LogClear -> {
                    // delete all physical log files
                    logFilesDir.listFiles()?.filter { it.name.startsWith(LOG_FILE_NAME_PREFIX) }?.forEach { file ->
                        try {
                            // delete reports failure by returning false, so the catch only covers
                            // thrown errors such as SecurityException.
                            file.delete()
                        } catch (e: Exception) {
                            Log.w(LOG_TAG, "Could not delete file $file")
                        }
                    }

                    // clear in memory storage
                    messages.clear()
                    mutableMessageFlow.emit(messages.toList())
                }

                is LogOperation.LogWrite -> {
                    val fileName: String?

                    // rotate files if necessary
                    var removedFileCutoff: Long = -1
                    // Example: if the head slot holds 65600 bytes, the last slot is removed, its
                    // file is deleted, its size is reset and it is reinserted at index 0, so the
                    // new line starts an empty file.
                    if (fileInfos[0].size >= fileSize) {
                        val removedFile = fileInfos.removeAt(fileInfos.size - 1)
                        fileName = removedFile.fileName
                        removedFile.size = 0

                        val removedLogFile = File(logFilesDir, fileName)
                        // The deleted file's modification time becomes the cutoff, and in-memory
                        // messages stamped earlier are dropped; a missing file leaves the cutoff
                        // at -1, so nothing is removed.
                        if (removedLogFile.exists()) removedFileCutoff = removedLogFile.lastModified()
                        if (!removedLogFile.delete()) Log.w(LOG_TAG, "Could not delete file $removedLogFile")

                        // put it back on to list so we can use it's parameters
                        fileInfos.add(0, removedFile)
                    }

                    // remove old messages (from previous oldest file)
                    if (removedFileCutoff > 0) messages.removeAll { it.timestamp < removedFileCutoff }

                    // write new entry
                    val fileInfo = fileInfos[0]
                    val currentFile = File(logFilesDir, fileInfo.fileName)
                    try {
                        currentFile.appendLine(operation.message.toLogLine())

                        // The size is read back from disk, so it counts encoded bytes and the line
                        // separator.
                        fileInfo.size = currentFile.length()
                        fileInfo.lastModified = operation.message.timestamp

                        // re-emit to front-end
                        messages.add(operation.message)
                        // A fresh copy is needed, because re-emitting the same mutable list
                        // compares equal and StateFlow would skip it.
                        mutableMessageFlow.emit(messages.toList())
                    } catch (e: IOException) {
                        // On failure the message is neither kept in memory nor emitted.
                        Log.w(LOG_TAG, "Could not write log: $e")
                    }
                }
            }
        }
    }

    fun lateInit(context: Context, scope: CoroutineScope) {
        // Shares the caller's context, including its Job, so cancelling the caller's scope also
        // stops the consumer.
        this.scope = CoroutineScope(scope.coroutineContext)
        this.scope.launch {
            logFilesDir = File(context.filesDir, LOG_FILE_PATH_NAME)
            Log.i(LOG_TAG, "Started logging in directory: $logFilesDir")

            if (!logFilesDir.exists()) {
                if (!logFilesDir.mkdirs()) {
                    Log.e(LOG_TAG, "Could not create log files directory!")
                    // Leaves started false and never reaches consume.
                    return@launch
                }
            }

            started = true

            // load and sort files
            for (fileNr in 0 until fileCount) {
                val fileName = "$LOG_FILE_NAME_PREFIX$fileNr"
                val file = File(logFilesDir, fileName)
                var lastModified = file.lastModified()
                // A missing file reports 0. Mapping it to MIN_VALUE sorts unused slots to the
                // end, so they are filled before any existing file is recycled.
                if (lastModified == 0L) lastModified = Long.MIN_VALUE

                fileInfos.add(RydLogFileInfo(fileName, lastModified, file.length()))
            }

            // newest first
            fileInfos.sortByDescending { it.lastModified }

            // load messages (oldest file first)
            for (fileNr in fileInfos.indices.reversed()) {
                // Walking from the last index to 0 reads the oldest file first, so the messages
                // stay in chronological order.
                val file = File(logFilesDir, fileInfos[fileNr].fileName)

                if (!file.exists()) continue

                try {
                    file.forEachLine { line ->
                        val timestamp = try {
                            // Example: for "W,12345,disk full", the comma found from index 4 is at
                            // 7, so the timestamp is "12345" and the content starts at 8; if there
                            // is no comma, substring throws and the timestamp becomes 0.
                            val tsIdxEnd = line.indexOf(',', timestampEndSearchStart)
                            line.substring(2, tsIdxEnd).toLong()
                        } catch (e: Exception) {
                            0L
                        }
                        // Any first letter other than W or E yields M.
                        val level = if (!line.startsWith("M"))
                            (if (line.startsWith("W")) RydFileLogMessageLevel.W else if (line.startsWith("E")) RydFileLogMessageLevel.E else RydFileLogMessageLevel.M)
                        else
                            RydFileLogMessageLevel.M

                        // With no comma, indexOf gives -1, so the whole line becomes the content;
                        // each marker becomes a newline.
                        val content = line.substring(line.indexOf(',', timestampEndSearchStart) + 1).replace(MULTILINE_MARKER, "\n")

                        messages.add(RydFileLogMessage(timestamp, level, content))
                    }
                } catch (e: Exception) {
                    Log.w(LOG_TAG, "Could not read file log: $e")
                }
            }

            // initial emit
            mutableMessageFlow.emit(messages.toList())

            // start message consumer
            consume(coroutineContext)
        }
    }
}
