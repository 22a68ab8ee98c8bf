/*
 * Fetches RydStorage from the global Koin container on first read and caches it.
 */
package com.cyvilio.native_tanktaler_android.core.common.currentCoreState

import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage

import org.koin.core.context.GlobalContext

class RydStorageProvider : Lazy<RydStorage> by lazy({ GlobalContext.get().get<RydStorage>() })
