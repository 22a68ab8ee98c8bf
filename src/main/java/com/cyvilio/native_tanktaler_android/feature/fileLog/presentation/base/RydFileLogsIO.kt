/*
 * Holds file-log messages for observers through a read-only StateFlow over a private mutable flow,
 * which starts as an empty list. It also keeps a private channel that uses the library's default
 * buffer size.
 */
package com.cyvilio.native_tanktaler_android.feature.fileLog.presentation.base

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

public class RydFileLogsIO() {

  private val myLogs: List<RydFileLogMessage> = arrayListOf()

  private val myState: MutableStateFlow<List<RydFileLogMessage>> = MutableStateFlow(arrayListOf())

  /**
   * Exposed as StateFlow so collectors can read the list but only this class can replace it.
   */
  public val state: StateFlow<List<RydFileLogMessage>> = myState

  private val myRydFileLogMessagesChannel = Channel<RydFileLogMessage> (
    capacity = Channel.BUFFERED
  )
}
