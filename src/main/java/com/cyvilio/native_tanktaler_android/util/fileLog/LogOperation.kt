/*
 * Models one request to the file log: write a single message, or clear the log.
 */
package com.cyvilio.native_tanktaler_android.util.fileLog

sealed class LogOperation
{
    data class LogWrite(val message: RydFileLogMessage): LogOperation()
    object LogClear : LogOperation()
}
