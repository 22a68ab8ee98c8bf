/*
 * Passes a car thing load for one id to the repository's requestCarThing and returns its result
 * unchanged.
 */
package com.cyvilio.native_tanktaler_android.core.things

internal suspend fun ThingsRepository.loadCarThingBody(thingId: String) = requestCarThing(thingId)
