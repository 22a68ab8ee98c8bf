/*
 * Upper age limit for a fix to count as recent: one minute.
 */
package com.cyvilio.location.provider

import java.util.concurrent.TimeUnit

val MAX_LOCATION_AGE_MILLIS = TimeUnit.MINUTES.toMillis(1L)
