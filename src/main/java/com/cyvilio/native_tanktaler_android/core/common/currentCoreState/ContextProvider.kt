/*
 * Lazily fetches the Android Context from Koin on first value access.
 */
package com.cyvilio.native_tanktaler_android.core.common.currentCoreState

import android.content.Context

import org.koin.core.context.GlobalContext

class ContextProvider : Lazy<Context> by lazy({ GlobalContext.get().get<Context>() })
