/*
 * Severity codes stored with each message; RydFileLog maps debug, info and error to M, W and E.
 */
package com.cyvilio.native_tanktaler_android.util.fileLog

enum class RydFileLogMessageLevel
{
    M, W, E
}
