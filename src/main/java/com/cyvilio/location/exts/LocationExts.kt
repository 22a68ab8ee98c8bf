/*
 * A fix is stale once its time trails now by more than MAX_LOCATION_AGE_MS.
 */
package com.cyvilio.location.exts

import android.location.Location
import com.cyvilio.location.provider.models.MAX_LOCATION_AGE_MS

fun Location.isStale(): Boolean = this.time < (System.currentTimeMillis() - MAX_LOCATION_AGE_MS)
