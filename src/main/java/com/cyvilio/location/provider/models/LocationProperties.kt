/*
 * Defines a two-minute limit on location age, in milliseconds.
 */
package com.cyvilio.location.provider.models

import java.util.concurrent.TimeUnit

val MAX_LOCATION_AGE_MS = TimeUnit.MINUTES.toMillis(2)
