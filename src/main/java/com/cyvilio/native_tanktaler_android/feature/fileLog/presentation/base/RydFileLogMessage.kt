/*
 * Declares an abstract base type for file-log messages, with no members.
 */
package com.cyvilio.native_tanktaler_android.feature.fileLog.presentation.base

public abstract class RydFileLogMessage
