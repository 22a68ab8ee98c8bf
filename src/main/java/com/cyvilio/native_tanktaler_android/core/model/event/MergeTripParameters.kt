/*
 * Pairs one thing id with the list of event ids to merge; neither may be null.
 */
package com.cyvilio.native_tanktaler_android.core.model.event

data class MergeTripParameters(
        val thingId: String,
        val eventIds: List<String>)
