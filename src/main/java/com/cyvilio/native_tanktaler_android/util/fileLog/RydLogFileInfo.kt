/*
 * Mutable state of one log slot: name, last write time, byte size.
 */
package com.cyvilio.native_tanktaler_android.util.fileLog

internal class RydLogFileInfo(
    val fileName: String,
    var lastModified: Long,
    var size: Long
)
