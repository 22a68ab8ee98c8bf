/*
 * Passes a status load for one thing id to the repository's requestCarStatus and returns its
 * result.
 */
package com.cyvilio.native_tanktaler_android.core.things

internal suspend fun ThingsRepository.loadCarThingStatusBody(thingId: String) = requestCarStatus(thingId)
