package com.cyvilio.native_tanktaler_android.core.initializers

import com.cyvilio.ryd.analytics.sdk.base.RydEventLocation
import kotlinx.coroutines.CoroutineScope

/** Where the analytics tracker runs its work and where it reads the location each event carries. */
interface ScopeProvider {
    suspend fun getLatestLocation(): RydEventLocation
    fun getApplicationCoroutineScope(): CoroutineScope
}
