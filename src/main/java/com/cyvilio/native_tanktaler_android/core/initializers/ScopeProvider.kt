package com.cyvilio.native_tanktaler_android.core.initializers

import com.cyvilio.ryd.analytics.sdk.base.RydEventLocation
import kotlinx.coroutines.CoroutineScope

/** Gives the analytics tracker the app's coroutine scope and the latest location. */
interface ScopeProvider {
    suspend fun getLatestLocation(): RydEventLocation

    fun getApplicationCoroutineScope(): CoroutineScope
}
