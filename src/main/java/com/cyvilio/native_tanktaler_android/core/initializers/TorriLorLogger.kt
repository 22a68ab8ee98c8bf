/*
 * Holds no members; the initializer stores an instance as the SDK logger.
 */
package com.cyvilio.native_tanktaler_android.core.initializers

class TorriLorLogger
