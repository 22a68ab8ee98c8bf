/*
 * Looks up DataPreloader in the global Koin container on first read, then reuses it.
 */
package com.cyvilio.native_tanktaler_android.core.common.currentCoreState

import com.cyvilio.native_tanktaler_android.core.presentation.base.DataPreloader

import org.koin.core.context.GlobalContext

class DataPreloaderProvider : Lazy<DataPreloader> by lazy({ GlobalContext.get().get<DataPreloader>() })
