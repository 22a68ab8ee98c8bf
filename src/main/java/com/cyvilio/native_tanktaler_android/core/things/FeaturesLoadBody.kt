/*
 * Passes a features load for one thing id to the repository's requestCarThingFeatures and returns
 * its result.
 */
package com.cyvilio.native_tanktaler_android.core.things

internal suspend fun ThingsRepository.loadCarThingFeaturesBody(thingId: String) = requestCarThingFeatures(thingId)
