/*
 * A concrete Storage, plus a Gson helper that keeps generic types through TypeToken.
 */
package com.cyvilio.native_tanktaler_android.core.common.storage

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class MainStorage : Storage()

inline fun <reified T> Gson.fromJson(json: String): T = fromJson(json, object : TypeToken<T>() {}.type)
