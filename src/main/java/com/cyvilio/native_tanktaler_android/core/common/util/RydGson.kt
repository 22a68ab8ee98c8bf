/*
 * Holds one shared Gson instance with default settings for app-wide use.
 */
package com.cyvilio.native_tanktaler_android.core.common.util

import com.google.gson.Gson

object RydGson {
    val gson: Gson = Gson()
}
